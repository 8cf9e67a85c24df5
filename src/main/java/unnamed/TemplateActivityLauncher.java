/*
 * Starts a template activity of the given class. Title, template id, template JSON, data, scroll,
 * login and style values go in as intent extras, and animId is handed to
 * ActivityUtils.startActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class TemplateActivityLauncher {

    public static void startTemplateActivity(Class DynamicTemplateActivityClass,Activity context, String title,String name, String templateJson, Object data, boolean needScroll, boolean needlogin, String style, int animId) {
        Intent intent = new Intent(context, DynamicTemplateActivityClass);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_",name);
        intent.putExtra("_template_json_", templateJson);
        // data must be Serializable or null, since it is cast before being stored.
        intent.putExtra("_template_data_",(Serializable) data);
        intent.putExtra("_scroll_", needScroll);
        intent.putExtra("_needlogin_", needlogin);
        intent.putExtra("style", style);
        ActivityUtils.startActivity(context,intent,animId,false);
    }

    /**
     * Shortcut with empty title and JSON, no scrolling, login required and animation id 0.
     */
    public static void startTemplateActivitySimple(Class DynamicTemplateActivityClass,Activity context, String name, Object data, String style) {
        TemplateActivityLauncher.startTemplateActivity(DynamicTemplateActivityClass,context, "",name,
                "", data, false,
                true, style, 0);
    }
}
