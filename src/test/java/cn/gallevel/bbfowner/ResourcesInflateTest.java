/*
 * Robolectric tests that hold the resources to what the code expects. Every R.type.name written in
 * the main sources must exist in the app's R class, and sample layouts must inflate with the ids
 * and view classes the code looks up. Module R constants must equal the app's, and a raw sound and
 * an asset script must be present with the expected content. The helper find reports a missing id
 * by its resource name and a wrong type by the found class name.
 */
package cn.gallevel.bbfowner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.sgwy.R;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.gallevel.bbfowner.view.TitleBar;

/** Inflates a sample of the layouts and checks the views the code looks up in them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesInflateTest {
    /**
     * Wrapping the application in AppTheme lets theme attributes in the layouts resolve as they do
     * in the app.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(int layout) {
        // A throwaway parent with attachToRoot false makes the root's layout attributes take
        // effect without adding the view anywhere.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    private static View find(View root, int id, Class<?> type) {
        View v = root.findViewById(id);
        // The message is the id's resource name, so a failure names the missing view.
        assertNotNull(root.getResources().getResourceEntryName(id), v);
        assertTrue(v.getClass().getName(), type.isInstance(v));
        return v;
    }

    @Test
    public void everyResourceNameTheSourcesUseIsInR() throws Exception {
        // Matches R.type.name but not android.R.type.name, thanks to the lookbehind. For
        // "R.id.ivDelete", group 1 is "id" and group 2 is "ivDelete". A qualified module reference
        // such as x.R.id.y also matches and is looked up in the app's R class.
        Pattern ref = Pattern.compile("(?<!android\\.)\\bR\\.(\\w+)\\.(\\w+)");
        // The path is relative to the working directory, so the test must run from the module
        // folder.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast lets the stream be walked with for-each; only .java and .kt files are read.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().matches(".*\\.(java|kt)"))::iterator) {
                Matcher m = ref.matcher(new String(Files.readAllBytes(f), "UTF-8"));
                while (m.find()) {
                    // An unknown type or name fails the test through the exception thrown by
                    // Class.forName or getField.
                    Class<?> type = Class.forName(R.class.getName() + "$" + m.group(1));
                    assertNotNull(f + ": " + m.group(), type.getField(m.group(2)));
                }
            }
        }
    }

    @Test
    public void screenHasTitleBarWithItsOwnViews() {
        // The about screen's title bar must be a TitleBar that holds its own title and right image
        // views.
        View root = inflate(R.layout.a_about_us);
        View bar = find(root, R.id.title_bar, TitleBar.class);
        // The bar's title view must carry the id from this library's R class, not the app's.
        find(bar, com.vivo.push.R.id.title, TextView.class);
        find(bar, R.id.titleRightImage, ImageView.class);
        find(root, R.id.rl_user_agreement, RelativeLayout.class);
        find(root, R.id.tv_app_version, TextView.class);
        View login = inflate(R.layout.user_login);
        find(login, R.id.user_name_input, EditText.class);
        find(login, R.id.user_login_btn, Button.class);
        find(login, R.id.checkbox_agree, CheckBox.class);
    }

    @Test
    public void tabsAndLayoutParamsAreWhatTheCodeCasts() {
        View root = inflate(R.layout.a_express_mine);
        RadioGroup tabs = (RadioGroup) find(root, R.id.top_bar_selector, RadioGroup.class);
        // MyExpressActivity takes the tab of page n from child 2n
        assertEquals(R.id.weiqianshou, tabs.getChildAt(0).getId());
        // Page 1 maps to child 2 under the rule above.
        assertEquals(R.id.yiqianshou, tabs.getChildAt(2).getId());
        // These params must match the container type that the code casts them to, so moving the
        // view into another kind of parent makes this fail.
        assertTrue(find(root, R.id.tabLine, View.class).getLayoutParams() instanceof LinearLayout.LayoutParams);
        find(root, R.id.main_topbar_lay, RelativeLayout.class);
        find(root, R.id.main_topbar_center_btn, RadioButton.class);
        find(root, R.id.main_topbar_right1_btn_lay, FrameLayout.class);
        View item = inflate(R.layout.shop_comment_item);
        assertTrue(find(item, R.id.shop_comment_item_s1, View.class).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        find(item, R.id.star5, ImageView.class);
        // The root of this layout must itself be a RadioButton, and adapter_text's root a
        // TextView.
        assertTrue(inflate(R.layout.bar_top_item) instanceof RadioButton);
        assertTrue(inflate(R.layout.adapter_text) instanceof TextView);
        // A layout of the SIP component module must also inflate in the app's context with its
        // hang-up view.
        View dial = inflate(com.mm.dahua.sipcomponent.R.layout.activity_dial);
        find(dial, com.mm.dahua.sipcomponent.R.id.rlDial, RelativeLayout.class);
        find(dial, com.mm.dahua.sipcomponent.R.id.ivHangUp, ImageView.class);
    }

    @Test
    public void handWrittenIdsAndStyleablesMatchTheBuild() {
        // Each module's R constant must equal the app's for the same name; a module value that has
        // drifted from the merged build fails here.
        assertEquals(R.layout.play_com_default_delete_view, com.android.dahua.dhplaycomponent.R.layout.play_com_default_delete_view);
        assertEquals(R.id.ivDelete, com.android.dahua.dhplaycomponent.R.id.ivDelete);
        assertEquals(R.raw.capture, com.android.dahua.dhplaycomponent.R.raw.capture);
        assertEquals(R.string.SIP_ERR_UNKNOWN, com.mm.dahua.sipoverseamodule.R.string.SIP_ERR_UNKNOWN);
        assertEquals(R.color.play_com_delete_red, com.mm.dahua.sipoverseamodule.R.color.play_com_delete_red);
        // The delete view must also be found through the module's own ids.
        find(inflate(com.android.dahua.dhplaycomponent.R.layout.play_com_default_delete_view),
                com.android.dahua.dhplaycomponent.R.id.ivDelete, ImageView.class);
        // CommonTitleView reads indexes 0-7 as these framework attributes
        int[] styleable = com.brirador.zao2o.R.styleable.CommonTitleView;
        // A length of 14 catches attributes added to or removed from the styleable, and the copy
        // checks the order of the first 8, since the view reads them by index.
        assertEquals(14, styleable.length);
        assertArrayEquals(new int[]{android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor,
                android.R.attr.src, android.R.attr.text, android.R.attr.drawableLeft, android.R.attr.drawableRight,
                android.R.attr.drawablePadding}, Arrays.copyOf(styleable, 8));
    }

    @Test
    public void soundAndServerScriptAreThere() throws Exception {
        // capture must be a WAV file, recognised by the RIFF tag in its first four bytes.
        try (InputStream in = context.getResources().openRawResource(R.raw.capture)) {
            byte[] head = new byte[4];
            // A short read fails this count check before the tag is compared.
            assertEquals(4, in.read(head));
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
        // A missing asset makes open throw, which fails the test.
        try (Scanner s = new Scanner(context.getAssets().open("system_server.sql"), "UTF-8")) {
            // The \A delimiter makes next return the whole file as one token, which must contain
            // the server address the test expects.
            assertTrue(s.useDelimiter("\\A").next().contains("http://127.0.0.1:18080/property-service/newseeserver.aspx"));
        }
    }
}
