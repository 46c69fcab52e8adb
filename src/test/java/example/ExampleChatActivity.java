/*
 * A test activity that hosts the chip. It inflates pay_call_float_view into a FrameLayout, parses
 * the contact from the intent, and hands the activity, contact and view to PayCallFloatView. The
 * host callbacks record their names in events, which PayCallExample polls to learn when loading
 * has finished. onDestroy unregisters the chip before the activity goes away.
 */
package example;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenmen.lianxiaoxin.R;
import com.zenmen.palmchat.chat.paycall.PayCallEntryBean;
import com.zenmen.palmchat.contacts.ContactInfoItem;
import com.zenmen.palmchat.framework.FrameworkBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.PayCallFloatView;

// The chat screen's part: the chip for the contact given as JSON in the "contact" extra; notes what the chip tells it
public class ExampleChatActivity extends FrameworkBaseActivity implements PayCallFloatView.PayCallHost {

    public PayCallFloatView chip;
    public View chipView;
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        // The view is inflated against the FrameLayout without being attached, so it gets
        // FrameLayout layout params, and addView then attaches it.
        chipView = getLayoutInflater().inflate(R.layout.pay_call_float_view, screen, false);
        screen.addView(chipView);
        setContentView(screen);
        // A missing or unparseable contact extra gives a null contact here.
        ContactInfoItem contact = JsonUtils.parse(getIntent().getStringExtra("contact"), ContactInfoItem.class);
        chip = new PayCallFloatView(this, contact, chipView);
    }

    @Override
    protected void onDestroy() {
        chip.unregister();
        super.onDestroy();
    }

    @Override
    public FrameworkBaseActivity getActivity() {
        return this;
    }

    @Override
    public void onDataLoaded() {
        events.add("onDataLoaded");
    }

    @Override
    public void onMessageSent() {
        events.add("onMessageSent");
    }

    @Override
    public int getMarginTop() {
        return 100;
    }

    @Override
    public int getMarginBottom() {
        return 50;
    }

    @Override
    public void onEntryClicked(PayCallEntryBean entry) {
        events.add("onEntryClicked");
        // After recording the tap, the host asks the chip to check the call status, so a tap on
        // the entry leads straight to that check.
        chip.checkCallStatus(14);
    }
}
