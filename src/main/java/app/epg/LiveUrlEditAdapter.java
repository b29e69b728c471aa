/*
 * Shows a list of saved address entries in a RecyclerView and lets the user pick, copy, delete or
 * load one for editing. The chosen entry is kept in Hawk under currentKey and the whole list under
 * listKey, and both are re-read or re-saved as rows change. Binding tags each row's views with
 * their position, and the click, focus and long-click handlers read that tag back to find the
 * entry. Deleting goes through a lazily built confirmation dialog whose buttons carry the same tag
 * and call back into onClick. activity and addressList must be set before rows are bound or
 * clicked.
 */
package app.epg;

import app.live.IndexTask;
import app.live.CrashGate;

import app.live.track.ObjectGate;
import app.live.track.ListGate;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import app.live2.BaseDialog;
import app.live2.AddressListDialog;
import app.executors.TaskExecutor;

import java.util.ArrayList;

public final class LiveUrlEditAdapter extends RecyclerView.Adapter implements View.OnLongClickListener, View.OnClickListener, View.OnFocusChangeListener {
   // Encoded string table read by the string decoders
   public static final short[] short_ = {10333, 2663, 1831, 1842, 1829, 20562, 20514, 2942, 2933, 2933, 2932, 2895,
         2932, 2943, 2919, 2942, 2940, 2943, 2929, 2932, 2895, 2920, 2941, 2940, 2916, 2918, 2933, 2912, 2935, 722,
         711, 720, 21927, 21975, 24421, 20624, 25077, 25359, 20742, 22272, -27836, 1280, 3300, 3323, 22891, -25297,
         26779, 29297, 2923, 2922, 31923, 24391, 22589, 26211, 1100, 1091, 1094, 1119, 1101, 1088, 1102, 1117, 1099,
         1930, 1947, 1926, 1930, 22075, 21188, 23039, 23861, 22030, 23817, -30435, -1228, -28721, -27147, 24968,
         23861, 22030, 26158, -27147, 24968, 26219, 23352, 29044, -27814, 21941, 23861, 22030, -1228, -28383, -28713,
         19417, 25687, -1246, 915, 918, 905, 922, 928, 922, 911, 920, 928, 915, 918, 908, 907};
   /**
    * Entry most recently long-pressed, set by onLongClick.
    */
   public AddressItem currentItem;
   /**
    * Built on the first delete click and reused afterwards; its ok and cancel buttons route back
    * to onClick.
    */
   public BaseDialog deleteDialog;
   /**
    * Set to true when a long-pressed name is loaded into the edit inputs; nothing in this class
    * resets it.
    */
   public boolean editing;
   /**
    * Dialog whose nameInput and urlInput onLongClick fills.
    */
   public AddressListDialog focusedHolder;
   /** Where the list and its chosen entry are stored; the EPG addresses unless a dialog sets others. */
   public String listKey = ObjectGate.decodeShorts(short_, 96, 13, 1023);
   /**
    * Hawk key holding the chosen AddressItem; onClick compares it with its starting value to
    * decide whether to start the index task.
    */
   public String currentKey = ListGate.decodeShorts(short_, 2, 5, 1890);
   public LivePlayActivity activity;
   /**
    * Backing list of AddressItem; a null list shows no rows, and deletions change it in place
    * before it is saved under listKey.
    */
   public ArrayList addressList;
   /**
    * Stored by setOnSelectListener.
    */
   public EpgListener selectListener;
   /**
    * Row drawn with the selected background and white text.
    */
   public int selectedPosition;
   /**
    * True when the long-pressed entry's URL equals the stored current entry's URL; false if
    * nothing is stored.
    */
   public boolean urlMatched;

   /**
    * A null list yields zero rows instead of failing.
    */
   public final int getItemCount() {
      return this.addressList == null ? 0 : this.addressList.size();
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   /**
    * Tags each view with the row position so the handlers can find the entry again. Both branches
    * below can apply to one row: if row 2 is both current and selected, it keeps the prefix but
    * ends up with white text on the selected background.
    */
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      UrlViewHolder holder = (UrlViewHolder)viewHolder;
      int layoutPosition = holder.getLayoutPosition();
      holder.urlName.setTag(layoutPosition);
      holder.copyButton.setTag(layoutPosition);
      holder.deleteButton.setTag(layoutPosition);
      TextView nameView = holder.urlName;
      nameView.setEllipsize(TextUtils.TruncateAt.END);
      ArrayList list = this.addressList;
      String liveUrlName = ((AddressItem)list.get(layoutPosition)).getLiveUrlName();
      nameView.setText(liveUrlName);
      AppConfig.getInstance();
      // Re-read from Hawk on every bind, so a change made by a click shows after
      // notifyItemChanged; indexOf relies on AddressItem equality and returns -1 when nothing
      // matches.
      AddressItem currentAddress = Hawk.get(currentKey, null);
      if (list.indexOf(currentAddress) == layoutPosition) {
         nameView.setText(ObjectGate.decodeShorts(short_, 0, 2, 2631) + liveUrlName);
         nameView.setTextColor(this.activity.getSelectedTextColor());
         nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      } else {
         nameView.setText(liveUrlName);
         // -1 is opaque white as an ARGB int.
         nameView.setTextColor(-1);
      }

      // Runs after the current-entry styling, so the selected row's white text overrides the
      // current-entry color.
      if (this.selectedPosition == layoutPosition) {
         nameView.setTextColor(-1);
         nameView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
         nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      } else {
         nameView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
      }

      nameView.setOnLongClickListener(this);
      nameView.setOnClickListener(this);
      nameView.setOnFocusChangeListener(this);
      holder.deleteButton.setOnClickListener(this);
      holder.copyButton.setOnClickListener(this);
   }

   /**
    * Every clicked view must carry an Integer position tag, because it is unboxed before the
    * switch; the dialog buttons get theirs when the dialog is built.
    */
   public final void onClick(View view) {
      int id = view.getId();
      Integer tag = (Integer)view.getTag();
      int position = tag;
      LivePlayActivity liveActivity = this.activity;
      ArrayList list = this.addressList;
      String currentAddressKey = currentKey;
      switch (id) {
         case R.id.cancel: {
            Dialog dialog = this.deleteDialog;
            if (dialog != null) {
               dialog.dismiss();
            }
            break;
         }
         case R.id.ok: {
            // A tag equal to the list size points past the end, so the method returns without
            // removing anything or dismissing the dialog.
            if (position == list.size()) {
               return;
            }
            AppConfig.getInstance();
            // Deleting the current entry also clears the stored choice and the activity's live
            // URL, so no removed entry stays selected.
            if (list.indexOf(Hawk.get(currentKey, null)) == position) {
               AppConfig.getInstance();
               Hawk.delete(currentAddressKey);
               liveActivity.currentLiveUrl = "";
            }
            list.remove(position);
            // Notifying the range after the removal makes later rows rebind and pick up their
            // shifted position tags.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size());
            AppConfig.getInstance();
            // Saves the shortened list so the deletion persists.
            Hawk.put(listKey, list);
            Dialog dialog = this.deleteDialog;
            if (dialog != null) {
               dialog.dismiss();
            }
            break;
         }
         case R.id.urlCopyButton:
            try {
               String liveUrl = ((AddressItem)list.get(position)).getLiveUrl();
               ((ClipboardManager)view.getContext().getSystemService(WidgetHelper.shortsToString(short_, 54, 9, 1071)))
                     .setPrimaryClip(ClipData.newPlainText(ObjectCallHelper.shortsToString(short_, 63, 4, 2046), liveUrl));
               ErrorReporter.report(0, ListGate.decodeShorts(short_, 67, 3, 3017));
               break;
            } catch (Exception e) {
               String message = FlagGateA.decodeChars(short_, 70, 26, 1080) + e.getMessage();
               ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
               break;
            }
         // Builds the confirmation, which shows the entry's URL; focus goes to cancel, and both
         // buttons get the row's tag so the ok case knows which entry to remove.
         case R.id.urlDeButton: {
            String liveUrl = ((AddressItem)list.get(position)).getLiveUrl();
            if (this.deleteDialog == null) {
               this.deleteDialog = new BaseDialog(liveActivity, R.style.CustomDialogStyleDim);
            }
            this.deleteDialog.setContentView(R.layout.dialog_delete);
            this.deleteDialog.setCanceledOnTouchOutside(true);
            TextView titleView = (TextView)this.deleteDialog.findViewById(androidx.media.R.id.title);
            ((TextView)this.deleteDialog.findViewById(R.id.mes))
                  .setText(ObjectCallHelper.shortsToString(short_, 37, 5, 1312) + liveUrl + CrashGate.decodeChars(short_, 42, 2, 3268));
            TextView okView = (TextView)this.deleteDialog.findViewById(R.id.ok);
            TextView cancelView = (TextView)this.deleteDialog.findViewById(R.id.cancel);
            cancelView.requestFocus();
            titleView.setText(WidgetHelper.shortsToString(short_, 44, 6, 2891));
            okView.setText(ObjectGate.decodeShorts(short_, 50, 2, 1245));
            cancelView.setText(ListGate.decodeShorts(short_, 52, 2, 3051));
            this.deleteDialog.show();
            okView.setTag(tag);
            cancelView.setTag(tag);
            okView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            break;
         }
         case R.id.urlName: {
            LiveUrlEditAdapter adapter = this;
            AppConfig.getInstance();
            AddressItem currentAddress = Hawk.get(currentKey, null);
            // Rebinds the old current row and the new one, so the current-entry styling moves to
            // the clicked row.
            int currentIndex = adapter.addressList.indexOf(currentAddress);
            if (currentIndex != -1) {
               adapter.notifyItemChanged(currentIndex);
            }
            if (position != -1) {
               adapter.notifyItemChanged(position);
            }
            AddressItem selected = (AddressItem)list.get(position);
            liveActivity.currentLiveUrl = selected.getLiveUrl();
            AppConfig.getInstance();
            Hawk.put(currentAddressKey, selected);
            // The extra step runs only while currentKey keeps its starting value and the config's
            // selected index is 2: it sets a flag in Hawk and runs IndexTask(0) on the shared
            // executor.
            if (currentKey.equals(ListGate.decodeShorts(short_, 2, 5, 1890)) && AppConfig.getInstance().getSelectedIndex() == 2) {
               AppConfig.getInstance();
               Hawk.put(ObjectGate.decodeShorts(short_, 7, 22, 2832), Boolean.TRUE);
               TaskExecutor.getExecutor().execute(new IndexTask(0));
            }
            // Clears the activity's cached EPG data so it is reloaded for the new address.
            LivePlayActivity.epgCache.clear();
            ErrorReporter.report(0, UiCompatHelper.charsFromShorts(short_, 29, 8, 663));
            break;
         }
         default:
            break;
      }
   }

   /**
    * Inflates one row and caches its three child views in the holder so onBindViewHolder does not
    * have to look them up again.
    */
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LivePlayTask.inflate(parent, R.layout.item_url_edit, parent, false);
      UrlViewHolder holder = new UrlViewHolder(itemView);
      holder.urlName = (TextView)itemView.findViewById(R.id.urlName);
      holder.deleteButton = (ImageView)itemView.findViewById(R.id.urlDeButton);
      holder.copyButton = (ImageView)itemView.findViewById(R.id.urlCopyButton);
      return holder;
   }

   /**
    * Posts a CacheStore to the activity's handler with the row position, or -1 when focus is lost,
    * so the work runs later on that handler.
    */
   public final void onFocusChange(View view, boolean hasFocus) {
      int tagPosition = (Integer)view.getTag();
      int position;
      if (!hasFocus) {
         position = -1;
      } else {
         position = tagPosition;
      }

      this.activity.handler.post(new CacheStore(this, position, 1));
   }

   /**
    * focusedHolder must be set before a name is long-pressed.
    */
   public final boolean onLongClick(View view) {
      int id = view.getId();
      int position = (Integer)view.getTag();
      AddressListDialog holder = focusedHolder;
      // Throws if the tag is out of range for the current list.
      AddressItem item = (AddressItem)this.addressList.get(position);
      this.currentItem = item;
      String liveUrlName = item.getLiveUrlName();
      String liveUrl = this.currentItem.getLiveUrl();
      AppConfig.getInstance();
      AddressItem current = Hawk.get(currentKey, null);
      String currentLiveUrl = current == null ? null : current.getLiveUrl();
      this.urlMatched = currentLiveUrl != null && currentLiveUrl.equals(liveUrl);
      // Only the name view fills the edit inputs; the other state above is set for any
      // long-pressed view.
      if (id == R.id.urlName) {
         holder.nameInput.setText(liveUrlName);
         holder.urlInput.setText(liveUrl);
         this.editing = true;
      }

      // Returning true consumes the long press, so no click follows it.
      return true;
   }

   public void setOnSelectListener(EpgListener listener) {
      this.selectListener = listener;
   }
}
