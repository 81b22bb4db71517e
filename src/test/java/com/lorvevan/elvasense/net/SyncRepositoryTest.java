package com.lorvevan.elvasense.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.main.Intro.data.AppToServerParams;
import com.lorvevan.elvasense.main.Intro.data.AtsBodyParams;
import com.lorvevan.elvasense.main.Intro.data.AtsBpParams;
import com.lorvevan.elvasense.main.Intro.data.AtsCholeParams;
import com.lorvevan.elvasense.main.Intro.data.AtsExerciseParams;
import com.lorvevan.elvasense.main.Intro.data.AtsFoodParams;
import com.lorvevan.elvasense.main.Intro.data.AtsGlucoseParams;
import com.lorvevan.elvasense.main.Intro.data.AtsKetoneParams;
import com.lorvevan.elvasense.main.Intro.data.AtsMedicineParams;
import com.lorvevan.elvasense.main.Intro.data.AtsMhsParams;
import com.lorvevan.elvasense.main.Intro.data.AtsResponseData;
import com.lorvevan.elvasense.main.Intro.data.AtsSpoParams;
import com.lorvevan.elvasense.main.Intro.data.IntroRepository;
import com.lorvevan.elvasense.main.Intro.data.IntroRepositoryImp;
import com.lorvevan.elvasense.main.Intro.data.ServerToAppParams;
import com.lorvevan.elvasense.main.Intro.data.ServerToAppResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.CholeParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.ExerciseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.FoodParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.KetoneParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.MedicineParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.PressureParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.SpoParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.WeightParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncRepositoryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static <T> List<T> one(T t) {
        return Collections.singletonList(t);
    }

    @Test
    public void oneRecordOfEachTypeGoesUpAndComesBack() throws Exception {
        String token = rule.join("kim@example.com", "secret1");
        String t = "2026-12-18 08:00:00";
        AppToServerParams up = new AppToServerParams("kim@example.com", new AtsMhsParams(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()),
                new AtsGlucoseParams(one(new GlucoseParam(0, 1, "b0", t, "101", "1", "g")), null, null),
                new AtsFoodParams(one(new FoodParam(0, 2, "1", t, "2.0", "1", "f")), null, null),
                new AtsBodyParams(one(new WeightParam(0, 3, "1", t, "70.5", "24.1", "20", "30", "kg", "b", "")), null, null),
                new AtsBpParams(one(new PressureParam(0, 4, t, "121", "81", "70", "p", "")), null, null),
                new AtsExerciseParams(one(new ExerciseParam(0, 5, "1", t, "2", "30", "e")), null, null),
                new AtsCholeParams(one(new CholeParam(0, 6, t, "100", "50", "180", "c")), null, null),
                new AtsMedicineParams(one(new MedicineParam(0, 7, "100001", "Metformin", t, "1.0", "1", "m")), null, null),
                new AtsKetoneParams(one(new KetoneParam(0, 8, t, "0.6", "1", "k")), null, null),
                new AtsSpoParams(one(new SpoParam(0, 9, t, "98", "s", "")), null, null));

        CompletableFuture<Object> sent = new CompletableFuture<>();
        new IntroRepositoryImp().loadAppToServerData(token, up, new IntroRepository.LoadAppToServerDataCallBack() {
            public void onAppToServerDataLoaded(AtsResponseData rd) { sent.complete(rd); }
            public void onFail(String failCode) { sent.complete(failCode); }
        });
        JsonObject ats = new Gson().toJsonTree(ServerRule.await(sent)).getAsJsonObject();

        List<Integer> none = new ArrayList<>();
        CompletableFuture<Object> got = new CompletableFuture<>();
        new IntroRepositoryImp().loadServerToAppData(token, new ServerToAppParams("kim@example.com", null, new ArrayList<>(), new ArrayList<>(),
                none, none, none, none, none, none, none, none, none, none), new IntroRepository.LoadServerToAppDataCallBack() {
            public void onServerToAppDataLoaded(ServerToAppResponseData rd) { got.complete(rd); }
            public void onFail(String failCode) { got.complete(failCode); }
        });
        JsonObject sta = new Gson().toJsonTree(ServerRule.await(got)).getAsJsonObject();

        String[][] sentValues = {{"glucose", "glucose", "101"}, {"food", "food_amt", "2.0"}, {"body", "body_val", "70.5"},
                {"bp", "systolic_bp", "121"}, {"exercise", "exercise_len", "30"}, {"chole", "total_amt", "180"},
                {"medicine", "medicine_name", "Metformin"}, {"ketone", "ketone_val", "0.6"}, {"spo", "spo_val", "98"}};
        for (int i = 0; i < sentValues.length; i++) {
            String type = sentValues[i][0];
            JsonObject inserted = ats.getAsJsonObject(type).getAsJsonArray("insert_result").get(0).getAsJsonObject();
            assertEquals(type, i + 1, inserted.get("num").getAsInt());
            JsonObject back = sta.getAsJsonObject(type + "_infos").getAsJsonArray("insert_list").get(0).getAsJsonObject();
            assertEquals(type, inserted.get("seq").getAsInt(), back.get("seq").getAsInt());
            assertEquals(type, sentValues[i][2], back.get(sentValues[i][1]).getAsString());
            assertEquals(type, "1", back.get(type + "_status").getAsString());
        }
        assertEquals("Kim", sta.getAsJsonObject("user_info").get("username").getAsString());
    }
}
