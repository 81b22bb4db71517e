/*
 * Checks the app's resource table against its Java sources under Robolectric. Some tests read
 * source files as text and pull out names with regular expressions: the view ids and cast classes
 * in _ViewBinding files, every R.type.name reference, asset paths and drawable names. They then
 * resolve each one through the generated R classes, the inflater or the asset manager. Failures
 * are collected and compared with an empty string, so a single run lists every gap.
 */
package com.lorvevan.elvasense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The resource table that aapt builds holds what the app's code reads: the layouts its screens bind
 * (with the view classes their _ViewBinding casts to), every R name and asset the code names, and
 * the ids NewDetailActivity uses as numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * Relative path, resolved against the test JVM's working directory, so the tests must run from
     * the module directory that holds src/main.
     */
    private static final Path SRC = Paths.get("src/main/java");

    /**
     * Views of outside libraries that can't be loaded in this build yet (stand-ins still to come,
     * HorizontalPicker's old support-library base) inflate as a FrameLayout.
     */
    private static LayoutInflater inflater() {
        // The AppCompat theme is applied so that layouts using AppCompat attributes or widgets can
        // inflate.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_AppCompat_Light_NoActionBar);
        // The factory is set on a clone because an inflater accepts only one factory, and
        // LayoutInflater.from hands back an instance shared by that context.
        LayoutInflater inflater = LayoutInflater.from(ctx).cloneInContext(ctx);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Returning null lets the inflater create the view as usual. Names without a dot
                // are framework widgets, and qualified classes that load are inflated normally.
                // Only qualified names whose class cannot load become a FrameLayout that keeps the
                // XML attributes, including the id.
                if (name.indexOf('.') < 0 || loadable(name)) return null;
                return new FrameLayout(context, attrs);
            }
        });
        return inflater;
    }

    private static boolean loadable(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static String read(Path p) {
        try {
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure becomes an AssertionError, so the test fails rather than skipping the
            // file.
            throw new AssertionError(e);
        }
    }

    /** Each view a _ViewBinding looks up is in the layout its screen sets, of the class it casts to. */
    private static void assertBinds(String binding, int layout) throws Exception {
        View root = inflater().inflate(layout, null);
        String src = read(SRC.resolve(binding));
        // Matches an R.id reference followed by a quoted description and an optional Foo.class
        // argument: group 1 is the id name and group 2 the simple class name of the cast.
        Matcher m = Pattern.compile("R\\.id\\.(\\w+),\\s*\"[^\"]*\"(?:,\\s*(\\w+)\\.class)?").matcher(src);
        int n = 0;
        while (m.find()) {
            int id = R.id.class.getField(m.group(1)).getInt(null);
            View v = root.findViewById(id);
            assertNotNull(binding + ": no view " + m.group(1), v);
            if (m.group(2) != null) {
                Matcher imp = Pattern.compile("import ([\\w.]+\\." + m.group(2) + ");").matcher(src);
                // A simple name with no matching import is taken as an android.widget class.
                String cls = imp.find() ? imp.group(1) : "android.widget." + m.group(2);
                // Classes that cannot load were inflated as FrameLayout, so the instance check is
                // skipped for them.
                if (loadable(cls)) {
                    assertTrue(m.group(1) + " is not a " + cls, Class.forName(cls).isInstance(v));
                }
            }
            n++;
        }
        // Requires more than five matches, so a regex that stops matching the binding format
        // cannot pass with zero checks.
        assertTrue(n > 5);
    }

    @Test
    public void firstScreensInflateWithEveryBoundView() throws Exception {
        assertBinds("com/lorvevan/elvasense/main/login/LogInActivity_ViewBinding.java", R.layout.activity_log_in);
        assertBinds("com/lorvevan/elvasense/main/main/MainActivity_ViewBinding.java", R.layout.activity_main);
        assertBinds("com/lorvevan/elvasense/main/detail/NewDetailActivity_ViewBinding.java", R.layout.activity_new_detail);

        // NewDetailActivity's @OnClick(2131296646) etc. reach the meal-event rows.
        View detail = inflater().inflate(R.layout.activity_new_detail, null);
        // Looks views up by the raw numbers the activity hard-codes. Getting back the view whose
        // id is the named R.id proves that the generated id values still equal those numbers.
        assertEquals(R.id.ll_not_eat, detail.findViewById(2131296646).getId());
        assertEquals(R.id.ll_before_eat, detail.findViewById(2131296625).getId());
        assertEquals(R.id.ll_after_eat, detail.findViewById(2131296622).getId());
        assertEquals(R.id.ll_before_sleep, detail.findViewById(2131296626).getId());
        assertEquals(R.id.ll_etc, detail.findViewById(2131296632).getId());
    }

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        LayoutInflater inflater = inflater();
        File[] files = new File("src/main/res/layout").listFiles();
        for (File f : files) {
            // A layout file name minus ".xml" is its R.layout field name. getField throws if the
            // layout never made it into R.
            String name = f.getName().replace(".xml", "");
            assertNotNull(name, inflater.inflate(R.layout.class.getField(name).getInt(null), null));
        }
    }

    /** Every R.type.name and asset the app's files name resolves (the food screens bring their own). */
    @Test
    public void everyResourceAndAssetTheCodeNamesExists() throws Exception {
        List<String> missing = new ArrayList<>();
        // The lookbehind rejects qualified names such as android.R.x.y or foo.R.x.y, and R2
        // references are accepted too.
        Pattern ref = Pattern.compile("(?<![\\w.])R2?\\.(\\w+)\\.(\\w+)");
        // Covers three forms: getAssets().open("path"), createFromAsset(ctx, "path"), and
        // "android_asset/path" inside a URL string. The captured path must end in a file
        // extension.
        Pattern asset = Pattern.compile("(?:getAssets\\(\\)\\.open\\(|createFromAsset\\([^,]+,\\s*|android_asset/)\"?([\\w./-]+\\.\\w+)\"");
        List<Path> files;
        try (Stream<Path> s = Files.walk(SRC.resolve("com/lorvevan"))) {
            // The foodlens and hubdic packages are left out.
            files = s.filter(p -> p.toString().endsWith(".java") && !p.toString().contains("/foodlens/")
                    && !p.toString().contains("/hubdic/")).collect(Collectors.toList());
        }
        Context ctx = RuntimeEnvironment.getApplication();
        for (Path p : files) {
            // android.R references are stripped first because they belong to the platform, not the
            // app's R.
            String src = read(p).replaceAll("android\\.R\\.\\w+\\.\\w+", "");
            Matcher m = ref.matcher(src);
            while (m.find()) {
                try {
                    // R.type.name resolves to the nested class R$type and its field. A missing
                    // type or field throws a subclass of ReflectiveOperationException.
                    Class.forName(R.class.getName() + "$" + m.group(1)).getField(m.group(2));
                } catch (ReflectiveOperationException e) {
                    missing.add(p.getFileName() + ": R." + m.group(1) + "." + m.group(2));
                }
            }
            m = asset.matcher(src);
            while (m.find()) {
                try {
                    // Opening and closing the asset proves it exists. A missing path throws
                    // IOException.
                    ctx.getAssets().open(m.group(1)).close();
                } catch (IOException e) {
                    missing.add(p.getFileName() + ": asset " + m.group(1));
                }
            }
        }
        assertEquals("", String.join("\n", missing));
    }

    /** Each drawable the code names is an image file (or a selector / layer-list), not an XML shape. */
    @Test
    public void everyDrawableTheCodeNamesIsAnImage() throws Exception {
        List<String> shapes = new ArrayList<>();
        Pattern ref = Pattern.compile("(?<![\\w.])R2?\\.drawable\\.(\\w+)");
        Context ctx = RuntimeEnvironment.getApplication();
        try (Stream<Path> s = Files.walk(SRC)) {
            for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = ref.matcher(read(p));
                while (m.find()) {
                    // An XML shape inflates to a GradientDrawable, while bitmaps, selectors and
                    // layer-lists yield other Drawable classes and pass. A name with no R.drawable
                    // field makes getField throw. This walk covers all of SRC, including the
                    // packages the previous test skips.
                    if (ctx.getDrawable(R.drawable.class.getField(m.group(1)).getInt(null)) instanceof GradientDrawable) {
                        shapes.add(p.getFileName() + ": " + m.group(1));
                    }
                }
            }
        }
        assertEquals("", String.join("\n", shapes));
    }
}
