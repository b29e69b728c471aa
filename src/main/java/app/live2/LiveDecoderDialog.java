package app.live2;

import android.widget.EditText;

import app.data.LiveDataSource;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.xinyingzhibo.apk.R;

/**
 * The editor of a group's own settings: the groups are listed, and the chosen group's settings
 * text is edited and saved.
 */
public final class LiveDecoderDialog extends BaseDialog {
    public final EditText key;
    public final EditText value;
    public final GroupConfigAdapter adapter;
    public final LivePlayActivity callback;

    public LiveDecoderDialog(LivePlayActivity activity) {
        super(activity, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_address_list);
        setCanceledOnTouchOutside(true);
        callback = activity;
        key = findViewById(R.id.addressName);
        key.setEnabled(false);
        value = findViewById(R.id.addressUrl);
        adapter = new GroupConfigAdapter();
        adapter.dialog = this;
        adapter.items.addAll(LiveDataSource.getInstance().channels);
        ((CustomRecyclerView) findViewById(R.id.addressList)).setAdapter(adapter);
        findViewById(R.id.addressSave).setOnClickListener(new ChannelGroupClickListener(this, 0));
        findViewById(R.id.addressClear).setOnClickListener(new ChannelGroupClickListener(this, 1));
        findViewById(R.id.addressClose).setOnClickListener(new ChannelGroupClickListener(this, 2));
    }
}
