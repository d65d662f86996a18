/*
 * Each Page owns a freshly started Activity whose content is a LinearLayout. put mounts one
 * component there and remembers it, so the event receiver can count that component's container
 * children as each event arrives. The static helpers build node data and attribute maps, restart
 * the SDK holder with a chosen meta-data app id, and show a dialog so that its list is laid out.
 * Any event must come after put has assigned the component, because the receiver reads that field.
 */
package com.quanovex.uni_advert_pangolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The host's part in the tests: an Activity's page that records the code of each bannerEvent. */
class Page {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> codes = new ArrayList<>();
    /** How many views the component's container held as each event came. */
    final List<Integer> viewsAtEvent = new ArrayList<>();
    final WXSDKInstance instance = new WXSDKInstance(activity, (ref, type, params) -> {
        // Takes detail.code from each event's params, cast to String as the components send it.
        codes.add((String) ((Map<?, ?>) params.get("detail")).get("code"));
        // The count is taken at the moment of the event, which shows whether the component cleared
        // its ad before or after sending.
        viewsAtEvent.add(((ViewGroup) this.component.getHostView()).getChildCount());
    });
    private final LinearLayout screen = new LinearLayout(activity);
    private WXComponent<?> component;

    Page() {
        // With the screen as the started Activity's content, views added later are attached to its
        // window.
        activity.setContentView(screen);
    }

    /** Puts the component on the page and the screen, as the host does. */
    <C extends WXComponent<?>> C put(C component) {
        // Assigned before createView, so any event the component sends while its view is built can
        // already read it.
        this.component = component;
        screen.addView(component.createView());
        return component;
    }

    /** A node's data: attribute names and values in pairs, and whether the page listens for bannerEvent. */
    static BasicComponentData data(boolean listens, String... attrs) {
        // The node name is fixed; listens only decides whether bannerEvent is in the node's event
        // set.
        return new BasicComponentData("node", attrs(attrs),
                listens ? Collections.singleton("bannerEvent") : Collections.emptySet());
    }

    static Map<String, Object> attrs(String... pairs) {
        Map<String, Object> attrs = new LinkedHashMap<>();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key; a repeated name keeps its last value, and insertion order is kept.
        for (int i = 0; i < pairs.length; i += 2) {
            attrs.put(pairs[i], pairs[i + 1]);
        }
        return attrs;
    }

    /** Starts the SDK holder afresh, with this pangolin:appid in the app's meta-data (null: none). */
    static void startSdk(Integer appId) throws Exception {
        // Resets sInit first, so init starts from the not-started state every time.
        resetHolder();
        Bundle metaData = null;
        // A null appId leaves metaData null, which TTAdManagerHolderTest uses to check the
        // fallback to AdvertPlug.adappid.
        if (appId != null) {
            metaData = new Bundle();
            metaData.putInt("pangolin:appid", appId);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        TTAdManagerHolder.init(app);
    }

    /** The holder's sInit lives across tests in one run. */
    static void resetHolder() throws Exception {
        Field init = TTAdManagerHolder.class.getDeclaredField("sInit");
        init.setAccessible(true);
        // sInit is static, so the instance argument is null.
        init.setBoolean(null, false);
    }

    /** Shows the dialog and hands back the list that it shows. */
    static ListView show(Dialog dialog) {
        dialog.show();
        // Idling the main looper runs the pending layout, so the ListView has its row children.
        shadowOf(Looper.getMainLooper()).idle();
        // DislikeDialog set the ListView as its content, so it is the first child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
