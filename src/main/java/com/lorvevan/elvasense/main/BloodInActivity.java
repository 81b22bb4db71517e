/*
 * Screen that asks the user to apply a blood or control-solution sample. It uses a two-page pager
 * whose selection is kept as bloodControlStats in the ELVASENSE preferences. onCreate reads the
 * intent extras blood and code and derives the static stripCode that the page fragments display.
 * For meter kind 112 it also starts text-to-speech, whose onInit drives ttsHandler to speak the
 * code and then the apply prompt. When blood is 1, a Timer runs a full-screen countdown dialog.
 * When handler's progress count reaches 50, every timer and dialog is torn down and a
 * communication-error dialog is shown; onDestroy repeats that teardown, recycles views and shuts
 * down speech.
 */
package com.lorvevan.elvasense.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.libmicrocom.LibComOnParser;
import com.lorvevan.libsmartcom.LibComSmart;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BloodInActivity extends FragmentActivity implements TextToSpeech.OnInitListener
{
	private static final String TAG = "BloodInActivity";
	/**
	 * Id that onCreateDialog answers by building the measurement progress dialog.
	 */
	private static final int PROGRESS_DIALOG = 0;
	private SectionsPagerAdapter mSectionsPagerAdapter;	// fragment pager
	private ViewPager mViewPager;

	private AlertDialog alertDialog;
	private ProgressBar progressbar;
	/**
	 * Thread that feeds handler its progress counts; interrupted and cleared in both teardown
	 * paths.
	 */
	private ProgressThread progressThread = null;
	/**
	 * Drives the donut countdown started by loadingTimer.
	 */
	private Timer timer = null;

	/**
	 * Task and timer that advance progressbar inside the progress dialog; they are always
	 * cancelled together.
	 */
	private ProgressbarTask progressTask = null;
	private Timer progressBarTimer = null;

	private DonutProgress donutProgress;
	/**
	 * Intent extra, default 0. 0 forces the blood page and enables the speech prompts; 1 shows the
	 * countdown dialog.
	 */
	private int blood;
	private Dialog fulDialog;

	/**
	 * Static so the static DummySectionFragment can read it. It is set in onCreate before the
	 * pager creates any fragment.
	 */
	private static int stripCode;

	/**
	 * True while page 0 (blood) is selected, false for page 1 (control solution). It is mirrored
	 * to preferences on every change.
	 */
	private boolean bloodControlStats;

	@BindView(R.id.tv_blood_in_top) TextView tv_blood_in_top;
	@BindView(R.id.tv_sample) TextView tv_sample;
	@BindView(R.id.tv_sample_change) TextView tv_sample_change;

	/**
	 * 0 while the code prompt is being spoken, 1 once the apply prompt is queued. onDone only
	 * chains the next prompt from step 0.
	 */
	private int nTTSStep = 0;
	private TextToSpeech m_tts = null;
	private ttsHandler mTTSHandler = null;
	/**
	 * Speak parameters carrying the utterance id set in onInit. Without an id, the progress
	 * listener's onDone would not be reported for these prompts.
	 */
	private HashMap<String, String> mTTSMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_in);
		ButterKnife.bind(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 화면 꺼짐 방지
		blood = getIntent().getIntExtra("blood", 0);

		Log.i("dialogTest", "blood : " + blood);

		// Kind 105 with LibComSmart.nMeterType 100 forces code 15. Kind 112 takes the extra and
		// adds 8 when LibComOnParser.nMeterType is 100, so code 3 becomes 11. Every other case
		// uses the extra as is.
		if (PHCommon.nMeterKind == 105) {

			if( LibComSmart.nMeterType == 100)
				stripCode = 15;
			else
				stripCode = getIntent().getIntExtra("code", 0);
		}
		else if( PHCommon.nMeterKind == 112 )
		{
			stripCode = getIntent().getIntExtra("code", 0);

			if(LibComOnParser.nMeterType == 100) {
				stripCode +=8;
			}

			// Only kind 112 creates the speech engine, and onInit on this activity is called back
			// once it is ready. Later uses of m_tts are guarded either by kind 112 or by a null
			// check.
			if( m_tts == null ) {
				m_tts =  new TextToSpeech(this, this);
			}
		}
		else
			stripCode = getIntent().getIntExtra("code", 0);

		// Mode 0 is MODE_PRIVATE; the same file and keys are read again in the page listener and
		// the speech code.
		SharedPreferences prefs = getSharedPreferences("ELVASENSE", 0);

		// Saving true makes the check below open the blood page on every blood 0 entry. A blood
		// value other than 0 or 1 takes neither branch and keeps the stored choice.
		if(blood == 0)
		{
			// 양품 혹은 대조액 선택
			bloodControlStats = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("bloodControlStats", bloodControlStats);
			editor.commit();

			Log.i("dialogTest", "검사지 투입" + blood);
		}
		else if(blood == 1)
		{
			// The countdown dialog is shown before the pager is even built.
			loadingTimer();
			Log.i("dialogTest","혈액 투입"+blood);
		}

		// Create the adapter that will return a fragment for each of the two sections
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Default true opens the blood page when nothing is stored. tv_sample names the current
		// sample, and tv_sample_change underlines the other choice, which a tap on ll_info_box
		// switches to.
		if( prefs.getBoolean("bloodControlStats", true) )
		{
			mViewPager.setCurrentItem(0);

			tv_sample.setText(getResources().getString(R.string.device_blood));
			SpannableString spanString_control = getSpannableString(getResources().getString(R.string.device_control_solution));

			tv_sample_change.setText(spanString_control);
			tv_blood_in_top.setText(getResources().getString(R.string.device_blood_main));


		}
		else
		{
			mViewPager.setCurrentItem(1);

			tv_sample.setText(getResources().getString(R.string.device_control_solution));
			SpannableString spanString_control = getSpannableString(getResources().getString(R.string.device_blood));

			tv_sample_change.setText(spanString_control);
			tv_blood_in_top.setText(getResources().getString(R.string.control_in_manual));

		}

		// Swaps the same three labels as above, then persists the choice so the next visit opens
		// the same page unless blood is 0.
		mViewPager.setOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

					public void onPageSelected(int position) {

						if( position == 0 )
						{
							//양품
							bloodControlStats = true;

							tv_sample.setText(getResources().getString(R.string.device_blood));

							String strApply = getResources().getString(R.string.device_control_solution);
							SpannableString spanString_control = getSpannableString(strApply);
							tv_sample_change.setText(spanString_control);

							tv_blood_in_top.setText(getResources().getString(R.string.device_blood_main));
						}
						else
						{
							//대조액
							bloodControlStats = false;

							tv_sample.setText(getResources().getString(R.string.device_control_solution));

							String strApply = getResources().getString(R.string.device_blood);
							SpannableString spanString_control = getSpannableString(strApply);
							tv_sample_change.setText(spanString_control);

							tv_blood_in_top.setText(getResources().getString(R.string.control_in_manual));
						}

						SharedPreferences prefs = getSharedPreferences("ELVASENSE", 0);
						// m_tts exists only for kind 112, which this check also requires.
						// QUEUE_FLUSH drops any prompt still being spoken.
						if( PHCommon.nMeterKind == 112 && prefs.getBoolean("tts_onoff", true) ) {
							if(bloodControlStats)
								m_tts.speak(getResources().getString(R.string.tts_apply_blood), TextToSpeech.QUEUE_FLUSH, null);
							else
								m_tts.speak(getResources().getString(R.string.tts_apply_control), TextToSpeech.QUEUE_FLUSH, null);
						}

						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("bloodControlStats", bloodControlStats);

						PHLib.LOG(TAG, "2. bloodControlStats :" + bloodControlStats);

						editor.commit();
					}

					public void onPageScrollStateChanged(int arg0) { }
				}
		);

	}

	private SpannableString getSpannableString( String str )
	{
		SpannableString spanString = new SpannableString(str);
		// Underlines from index 0 to the end; an empty string gets an empty span.
		spanString.setSpan(new UnderlineSpan(), 0, str.length(), 0);

		return spanString;
	}


	/************************************************************
	 * 클릭 이벤트
	 ***********************************************************/
	@OnClick(R.id.btn_back)
	void clickBack(){ onBackPressed(); }

	@OnClick(R.id.ll_info_box)
	void clickSampleChange()
	{
		// Only changes the page; the page listener then updates the labels, the speech and the
		// preferences.
		if( mViewPager.getCurrentItem() == 0 )
			mViewPager.setCurrentItem(1);
		else
			mViewPager.setCurrentItem(0);
	}
	/************************************************************
	 * 진행률 메시지를 받아 progressbar 갱신, 50이 되면 타이머와 다이얼로그를 정리하고 통신 오류 다이얼로그 생성
	 ***********************************************************/
	final Handler handler = new Handler() {
		// Bound to the main thread's looper because the field is built with the activity. It reads
		// the count that ProgressThread stores under the key total.
		public void handleMessage(Message msg) {
			int total = msg.getData().getInt("total");// Get the current value of the variable total from the message data and update the progress bar.
			progressbar.setProgress(total);

			// At 50, about five seconds of 100 ms steps, every timer, task, dialog and the thread
			// are released before the error dialog appears, so nothing keeps touching released
			// views.
			if (total == 50) {
				if(timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
                }
				if(progressBarTimer != null) {
					progressBarTimer.cancel();
					progressBarTimer.purge();
					progressBarTimer = null;
				}
				if (progressTask != null) {
					progressTask.cancel();
					progressTask = null;
				}
				if(fulDialog != null) {
					if (fulDialog.isShowing()) {
						fulDialog.dismiss();
					}
					fulDialog = null;
				}

				if(alertDialog != null) {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
					alertDialog = null;
				}
				if(progressbar != null) {
					progressbar = null;
				}
				if(progressThread != null) {
					if(progressThread.isAlive())
						progressThread.interrupt();
				}
				progressThread = null;

				// Builds and shows the communication-error dialog.
				comCheckErrorDialog();
			}
		}
	};

	/**
	 * Replaces any open full-screen dialog with the result_progress layout. It then starts a timer
	 * that fills the donut from 0 to 100 while counting seconds down.
	 */
	public void loadingTimer() {
		if (fulDialog != null) {
			if (fulDialog.isShowing()) {
				fulDialog.cancel();
			}
			fulDialog = null;
		}
		fulDialog = new Dialog(BloodInActivity.this, R.style.fullDialog);

		View view = LayoutInflater.from(BloodInActivity.this).inflate(R.layout.result_progress, null);

		fulDialog.setContentView(view);
		fulDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		donutProgress = view.findViewById(R.id.donut_progress);

		fulDialog.show();

		Log.i("dialogTest", "Dialog show");

		timer = new java.util.Timer();
		// First tick after 100 ms, then every 50 ms. Each tick posts to the UI thread because the
		// views may only be changed there.
		timer.schedule(new java.util.TimerTask() {
			int count = 0;
			int seconds = 100;

			public void run() {
				BloodInActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						// count runs from 0 to 100 over 101 ticks, about 5 s, and later ticks
						// change nothing. The label shows 5 on the first tick (99/20+1), 4 once
						// seconds reaches 79, and still 1 at seconds -1, because integer division
						// truncates toward zero.
						if (count <= 100) {
							donutProgress.setDonut_progress(String.valueOf(count++));
							donutProgress.setText("" + (--seconds / 20 + 1));

						}
					}
				});
			}
		}, 100, 50);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Cuts off the prompt being spoken while the screen is hidden; the engine itself lives
		// until onDestroy.
		if (m_tts != null) {
			m_tts.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		PHCommon.checkBackgroud();
		PHCommon.stopActivityTransitionTimer();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();	
		Log.d("My Tag", "BloodInActivity onStop");
	}

	@Override
	public void onDestroy() {
		// Same release of timers, task, dialogs and thread as the handler's 50 case, done before
		// super.onDestroy so nothing scheduled outlives the activity.
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if(progressBarTimer != null) {
			progressBarTimer.cancel();
			progressBarTimer.purge();
			progressBarTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}

		if(fulDialog != null) {
			if (fulDialog.isShowing()) {
				fulDialog.dismiss();
			}
			fulDialog = null;
		}

		if(alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}

		if(progressbar != null) {
			progressbar = null;
		}

		if(progressThread != null) {
			if(progressThread.isAlive())
				progressThread.interrupt();
		}
		progressThread = null;

		// Clears drawables and child views across the whole window, then requests a garbage
		// collection.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();

		// shutdown frees the engine, so m_tts must not be used after this point.
		if( m_tts != null ){
			m_tts.stop();
			m_tts.shutdown();
		}

		PHLib.LOG(TAG, "BloodInActivity onDestroy");

        super.onDestroy();
    }
	
	/**
	 * 뷰 어댑터
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Page 0 maps to section 1 (blood) and page 1 to section 2 (control). FragmentPagerAdapter
		 * calls this only when it holds no fragment for that position.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page. Return  a DummySectionFragment (defined as a static inner class below) with the page number as its lone argument.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Show 2 total pages.
			return 2;
		}
	}

	public static class DummySectionFragment extends Fragment
	{
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		public DummySectionFragment() {
		}


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			TextView tv_code;
			View rootView = null;
			// The section comes from the argument set in getItem; a value other than 1 or 2
			// returns a null view.
			int section = getArguments().getInt(ARG_SECTION_NUMBER);

			switch( section )
			{
				case 1:
				{
					// Kind 112 has its own layouts for both pages, and each variant must contain
					// textView_CodeNo and tv_code.
					if( PHCommon.nMeterKind == 112 ) {
						rootView = inflater.inflate(R.layout.activity_blood_in_blood_on, container,false);	// 혈액투입
					}
					else {
						rootView = inflater.inflate(R.layout.activity_blood_in_blood, container,false);	// 혈액투입
					}
					((TextView)rootView.findViewById(R.id.textView_CodeNo)).setText(String.valueOf(stripCode));
					tv_code = rootView.findViewById(R.id.tv_code);
					tv_code.setText(getResources().getString(R.string.cm_code));

					break;
				}

				case 2:
				{
					if( PHCommon.nMeterKind == 112 ) {
						rootView = inflater.inflate(R.layout.activity_blood_in_control_on, container, false);	// 대조검사
					}
					else{
						rootView = inflater.inflate(R.layout.activity_blood_in_control, container, false);	// 대조검사
					}
					((TextView)rootView.findViewById(R.id.textView_CodeNo)).setText(String.valueOf(stripCode));
					tv_code = rootView.findViewById(R.id.tv_code);
					tv_code.setText(getResources().getString(R.string.cm_code));
					break;
				}
			}

			return rootView;
		}
	}
	
	/**
	 * Sequences the spoken prompts: message 0 speaks the code prompt followed by stripCode, and
	 * message 1 speaks the blood or control apply prompt. Both obey tts_onoff and speak only when
	 * blood is 0.
	 */
	class ttsHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what)
			{
				case 0:
					nTTSStep = 0;
					if( blood == 0 )
					{
						SharedPreferences prefs = getSharedPreferences("ELVASENSE", 0);
						if( prefs.getBoolean("tts_onoff", true) )
							m_tts.speak(getResources().getString(R.string.tts_code) + stripCode, TextToSpeech.QUEUE_FLUSH, mTTSMap );
					}
					break;
				case 1:
					nTTSStep = 1;
					if( blood == 0 )
					{
						SharedPreferences prefs = getSharedPreferences("ELVASENSE", 0);
						if( prefs.getBoolean("tts_onoff", true) ) {
							if (bloodControlStats)
								m_tts.speak(getResources().getString(R.string.tts_apply_blood), TextToSpeech.QUEUE_FLUSH, mTTSMap);
							else
								m_tts.speak(getResources().getString(R.string.tts_apply_control), TextToSpeech.QUEUE_FLUSH, mTTSMap);
						}
					}


					break;
			}
		}
	}

	@Override
	public void onInit(int status) {
		// Speech starts only if the engine reports success and PHCommon.setTTSConfigDef returns
		// true, and only on the blood 0 path.
		if( status == TextToSpeech.SUCCESS )
		{
			mTTSMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "unique_id");

			if( PHCommon.setTTSConfigDef(m_tts, this) )
			{
				if( blood == 0 ) {
					SharedPreferences prefs = getSharedPreferences("ELVASENSE", 0);
					if (prefs.getBoolean("tts_onoff", true)) {
						// The handler exists only when speech is on, so onDone's null check keeps
						// the chain off otherwise.
						mTTSHandler = new ttsHandler();
						mTTSHandler.sendEmptyMessage(0);
					}

					m_tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
						@Override
						public void onStart(String utteranceId) {

						}

						@Override
						public void onError(String utteranceId) {

						}

						@Override
						public void onDone(String utteranceId) {
							// When the code prompt from step 0 finishes, the apply prompt follows.
							// After step 1 nothing more is sent, which ends the chain.
							if (mTTSHandler != null) {

								if( nTTSStep == 0 )
									mTTSHandler.sendEmptyMessage(1);
							}

						}
					});
				}
			}
		}
	}

	/**
	 * Moves progressbar one step per timer run, from 0 through 49, to match setMax(50).
	 */
	class ProgressbarTask extends TimerTask {
		int count = 0; // (progressbar.setMax(50))
		@Override
		public void run() {
			if (count < 50) {
				progressbar.setProgress(count++);
			}
		}
	}

	/**
	 * Sends its running total to mHandler roughly every 100 ms. An interrupt only ends the current
	 * sleep early.
	 */
	private class ProgressThread extends Thread {
		Handler mHandler;
		int total;// current progress
		int mState;// STATE_RUNNING while running
		final static int STATE_RUNNING = 1;

		ProgressThread(Handler h) {
			mHandler = h;
		}

		public void run() {
			mState = STATE_RUNNING;
			total = 0;

			while (mState ==  STATE_RUNNING) {
				// The method Thread.sleep throws an InterruptedException if Thread.interrupt() were to be issued while thread is sleeping; the exception must be caught.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) { }// Send message (with current value of total as data) to Handler on UI thread so that it can update the progress bar.
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("total", total);
				msg.setData(b);

				// Totals 0 through 50 inclusive give 51 messages; the one carrying 50 triggers the
				// teardown in handler.
				if (total <= 50) {
					mHandler.sendMessage(msg);
					total++;
				}
			}
		}
	}

	/**
	 * For PROGRESS_DIALOG it builds the dialog and shows it at once, then starts progressTask on
	 * progressBarTimer. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		switch (id)
		{
			case PROGRESS_DIALOG:
			{
				LinearLayout dialogView = (LinearLayout)View.inflate(this,R.layout.resultdialog, null);
				String dialogTitle = getResources().getString(R.string.Msg_MeasureDialog);

				alertDialog = new AlertDialog.Builder(this).setTitle(dialogTitle).setCancelable(false).setView(dialogView).show();

				progressbar=(ProgressBar)dialogView.findViewById(R.id.progressBar1);
		        
				this.progressbar.setMax(50); // 100% ,  50 times every 100ms (5 sec) -> progressbar.setMax(50) 
				progressTask = new ProgressbarTask();
				progressBarTimer = new Timer(); // new instance of timer
				progressBarTimer.schedule(progressTask, 100L, 100L); // first run after 100ms, then every 100ms

				dialog = alertDialog;
				break;
			}
		}
		return dialog;
	}


	/**
	 * A non-cancelable dialog whose OK button only closes it.
	 */
	public void comCheckErrorDialog()
	{
		AlertDialog.Builder comCheckErrorDialog = new AlertDialog.Builder(this);
		comCheckErrorDialog.setMessage(getResources().getString(R.string.COM_ERROR_MESSAGE))
				.setCancelable(false).setNegativeButton(getResources().getString(R.string.cm_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
		comCheckErrorDialog.setTitle(getResources().getString(R.string.COM_ERROR_TITLE));
		comCheckErrorDialog.show();
	} 
	
	public static class RecycleUtils {
		  
	      private RecycleUtils(){}
	      
	      /**
	       * Depth-first: children are recycled before removeAllViews detaches them. AdapterView is
	       * skipped there because it does not support removeAllViews.
	       */
	      public static void recursiveRecycle(View root) {
	             if (root == null) {
	                 return;
	             }
	             root.setBackgroundDrawable(null);
	            
	             if (root instanceof ViewGroup) {
	                 ViewGroup group = (ViewGroup) root;
	                 int count = group.getChildCount();
	                 for (int i = 0; i < count; i++) {
	                     recursiveRecycle(group.getChildAt(i));
	                 }
	            
	                 if(!(root instanceof AdapterView)) {
	                     group.removeAllViews(); // unregister myView on parent adapter item!!! 
	                 }
	             }
	            
	             if (root instanceof ImageView) {
	                 ((ImageView)root).setImageDrawable(null);
	             }
	         }
	}
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no menu items added.
		return true;
	}
}
