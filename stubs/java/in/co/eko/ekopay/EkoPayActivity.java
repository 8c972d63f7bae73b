// Stand-in for Eko's AEPS gateway kit (in.co.eko.ekopay, distributed by Eko, not served by Maven Central). The
// real kit drives a fingerprint device, a host this build cannot have, so this plain activity (layout made in
// code) says it stands in for the kit and lists the extras it received. Back or Close ends it with
// RESULT_CANCELED and an extra "response": a JSON string saying no device is attached.
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeSet;

public class EkoPayActivity extends Activity {

    public static final String EXTRA_RESPONSE = "response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StringBuilder text = new StringBuilder("Stand-in for the Eko AEPS device kit: no fingerprint device is attached.\n\nExtras received:\n");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                text.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView info = new TextView(this);
        info.setText(text);
        root.addView(info);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithoutDevice();
            }
        });
        root.addView(close);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    @Override
    public void onBackPressed() {
        finishWithoutDevice();
    }

    private void finishWithoutDevice() {
        JSONObject response = new JSONObject();
        try {
            response.put("status", "failed");
            response.put("message", "No AEPS device is attached: device kit stand-in");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_RESPONSE, response.toString()));
        finish();
    }
}
