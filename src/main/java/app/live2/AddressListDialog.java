package app.live2;

import android.view.View;
import android.widget.EditText;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * The screen shared by the address list editors: name and address inputs, the stored list and
 * save, clear and close buttons, whose clicks the editor's own listener handles.
 */
public class AddressListDialog extends BaseDialog {
    public final LivePlayActivity activity;
    public final EditText nameInput;
    public final EditText urlInput;
    public final CustomRecyclerView recyclerView;
    public final ArrayList<AddressItem> addressList;
    public final String listKey;

    public AddressListDialog(LivePlayActivity activity, String listKey) {
        super(activity, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_address_list);
        setCanceledOnTouchOutside(true);
        this.activity = activity;
        this.listKey = listKey;
        nameInput = findViewById(R.id.addressName);
        urlInput = findViewById(R.id.addressUrl);
        recyclerView = findViewById(R.id.addressList);
        addressList = Hawk.get(listKey, new ArrayList<>());
    }

    /** Wires the three buttons to the editor's listeners. */
    protected final void setButtons(View.OnClickListener save, View.OnClickListener clear, View.OnClickListener close) {
        findViewById(R.id.addressSave).setOnClickListener(save);
        findViewById(R.id.addressClear).setOnClickListener(clear);
        findViewById(R.id.addressClose).setOnClickListener(close);
    }

    /** Appends an entry, stores the list and shows the new row. */
    public void addAddress(AddressItem item) {
        addressList.add(item);
        Hawk.put(listKey, addressList);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemInserted(addressList.size() - 1);
        }
        recyclerView.scrollToPosition(addressList.size() - 1);
    }

    public void addItem(AddressItem item) {
        addAddress(item);
    }
}
