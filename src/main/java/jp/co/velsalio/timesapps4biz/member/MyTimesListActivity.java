/*
 * Displays the list of entries fetched for the current auth token and lets the user open one on
 * the map screen. It also offers a delete mode in which rows are checked and then removed after a
 * confirmation dialog. LoadTask turns the logic layer's string rows (a header row, then one row
 * per entry) into TimesItem objects held by TimesAdapter. DeleteTask sends the checked entries'
 * bukNo values and then drops those rows from the adapter. The delete toggle, the adapter's
 * checkMode flag and each item's checked flag together drive row rendering and the sliding bar,
 * while progress dialogs shown by id are collected when prepared so each task can dismiss them
 * when it ends.
 */
package jp.co.velsalio.timesapps4biz.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.velsalio.timesapps.logic.Ti4bizMyTimesLogic;
import jp.co.velsalio.timesapps.logic.common.TimesAppsDef;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ActivityStack;
import unnamed.AsyncErrorTask;
import unnamed.DialogFactory;
import androidx.core.content.ContextCompat;
import unnamed.LogicProvider;

/** マイタイムズ画面 */
public class MyTimesListActivity extends TiActivity {

    private ListView                 listView;
    private LinearLayout             listContainer;
    /**
     * Shown in place of listContainer when a load yields no rows; the two always swap visibility
     * together.
     */
    private LinearLayout             emptyView;

    /**
     * Its checked state is delete mode: while checked, tapping a row flips that row's selection
     * instead of opening the map.
     */
    ToggleButton                     deleteToggle;
    TimesAdapter                     adapter;

    private FrameLayout              contentLayout;

    private TextView                 countTextView;
    private TextView                 updatedTextView;

    /**
     * Bar that slides in when delete mode starts and slides out when it ends; its final visibility
     * is set by the shared animation listener.
     */
    LinearLayout                     slideLayout;
    Animation                        slideInAnimation;
    Animation                        slideOutAnimation;

    /**
     * Kept so loadMyTimes can ignore requests while a load is still running, and so cancelling
     * progress dialog 1 can reach the task.
     */
    private LoadTask                 loadTask;
    private DeleteTask               deleteTask;

    /**
     * Set when the application was not yet initialized in onCreate; onResume then retries the
     * load, and LoadTask.onTaskStart clears the flag.
     */
    private boolean                  pendingLoad;
    /**
     * Created lazily in onPrepareDialog and holds progress dialogs 1 and 4, so that each task can
     * dismiss them on completion; it is emptied after every dismissal pass.
     */
    private List<ProgressDialog>     progressDialogs;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_member_mytimes_list_activity);

        contentLayout = (FrameLayout) findViewById(R.id.content);
        countTextView = (TextView) findViewById(R.id.count);
        slideLayout = (LinearLayout) findViewById(R.id.slide_layout);
        updatedTextView = (TextView) findViewById(R.id.udate_date);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        // リスト表示初期化
        listView = (ListView) findViewById(R.id.list);
        adapter = new TimesAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // The parent's adapter is TimesAdapter, so the item at the tapped position is the
                // TimesItem shown in that row.
                final TimesItem item = (TimesItem) ((ListView) parent).getAdapter().getItem(
                        position);
                // In delete mode the row's flag is flipped and the list redrawn so its checkbox
                // follows; otherwise the entry's number and integer coordinates are handed to the
                // map screen.
                if (deleteToggle.isChecked()) {
                    item.checked = !item.checked;
                    adapter.notifyDataSetChanged();
                } else {
                    trackAction("selectLink", item.bukNo);
                    Intent intent = new Intent(getApplication(), TimesMapActivity.class);
                    intent.putExtra("destBukNo", item.bukNo);
                    intent.putExtra("destLatitude", item.latitude);
                    intent.putExtra("destLongitude", item.longitude);
                    // Request code 1 makes onActivityResult reload the list when the map screen
                    // returns.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // 更新ボタン
        final Button updateButton = (Button) findViewById(R.id.update_button);
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                trackAction("onClickUpdateBtn", "");
                loadMyTimes();
            }
        });

        // Shared by both slide animations. When an animation ends it reads adapter.checkMode,
        // which the toggle handler has already updated. In delete mode it keeps the bar visible
        // and re-applies its current bounds; otherwise it hides the bar and shifts its bounds 100
        // pixels downward.
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideLayout.setVisibility(adapter.checkMode ? LinearLayout.VISIBLE : View.GONE);
                if (adapter.checkMode) {
                    slideLayout.layout(slideLayout.getLeft(), slideLayout.getTop(),
                            slideLayout.getRight(), slideLayout.getBottom());
                } else {
                    slideLayout.layout(slideLayout.getLeft(), slideLayout.getTop() + 100,
                            slideLayout.getRight(), slideLayout.getBottom() + 100);
                }
            }
        };
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        slideInAnimation.setAnimationListener(listener);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        slideOutAnimation.setAnimationListener(listener);

        // 削除ボタン
        deleteToggle = (ToggleButton) findViewById(R.id.delete_button);
        deleteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

                // Made visible before either animation starts so the slide-out can be seen too;
                // the end listener hides the bar again afterwards.
                slideLayout.setVisibility(LinearLayout.VISIBLE);

                // 選択状態をクリア
                for (int i = 0; i < adapter.getCount(); i++) {
                    final TimesItem item = adapter.getItem(i);
                    item.checked = false;
                }

                // This must be set before notifyDataSetChanged so getView swaps icons for
                // checkboxes, and before the animation ends because the end listener reads it.
                adapter.checkMode = isChecked;

                if (isChecked) {
                    slideLayout.startAnimation(slideInAnimation);
                } else {
                    slideLayout.startAnimation(slideOutAnimation);
                }

                adapter.notifyDataSetChanged();
            }
        });

        // 削除実行ボタン
        final Button deleteBtn = (Button) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                trackAction("onClickDeleteBtn", "");
                // The scan stops at the first checked row. Confirmation dialog 3 opens only if
                // such a row exists; otherwise a centered toast is shown.
                boolean hasChecked = false;
                for (int i = 0; i < adapter.getCount(); i++) {
                    TimesItem item = adapter.getItem(i);
                    if (item.checked) {
                        hasChecked = true;
                        break;
                    }
                }
                if (hasChecked) {
                    showDialog(3);
                } else {
                    // 選択が発生していない場合は Toast メッセージを表示する
                    final Toast toast = Toast.makeText(MyTimesListActivity.this,
                            "タイムズが選択されていません", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // 削除モードキャンセルボタン
        final Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                trackAction("onClickCancelBtn", "");
                // Unchecking the toggle fires its change listener, which clears all selections,
                // resets checkMode and slides the bar out.
                deleteToggle.setChecked(false);
            }
        });

        // Loads at once only when the application reports it is initialized; otherwise the load is
        // deferred to onResume.
        if (TimesAppsApplication.getInstance().isInitialized()) {
            loadMyTimes();
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stays set until a LoadTask actually starts, so every resume retries until one
        // does.
        if (pendingLoad) {
            loadMyTimes();
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        if (id == 1) {
            dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_SENDING, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    // cancel(false) asks the task to stop without interrupting work already
                    // running.
                    if (loadTask != null) {
                        loadTask.cancel(false);
                    }
                }
            });
        } else if (id == 2) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.ti_common_alert));
            builder.setMessage(getResources().getString(R.string.timeslist_msg_1));
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_delete));
            builder.setPositiveButton(getResources().getString(R.string.yes), null);
            builder.setCancelable(false);

            dialog = builder.create();
        } else if (id == 3) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.ti_common_alert));
            builder.setMessage(getResources().getString(R.string.timeslist_msg_2));
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_delete));
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Collects the bukNo of each checked row in adapter order, wrapped as
                            // a single String[] inside a String[][]. Passing that as the varargs
                            // argument makes it the params array that DeleteTask.runTask casts
                            // back and reads at index 0. Example: rows A (checked), B and C
                            // (checked) produce {{"A","C"}}.
                            String[][] bukNos;
                            deleteTask = new DeleteTask();
                            List<String> list = new ArrayList<String>();
                            for (int i = 0; i < adapter.getCount(); i++) {
                                TimesItem item = adapter.getItem(i);
                                if (item.checked) {
                                    list.add(item.bukNo);
                                }
                            }
                            bukNos = new String[][] {
                                list.toArray(new String[list.size()])
                            };
                            deleteTask.execute(bukNos);
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no), null);
            builder.setCancelable(false);

            dialog = builder.create();
        } else if (id == 4) {
            dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_PROCESSING, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    if (deleteTask != null) {
                        deleteTask.cancel(false);
                    }
                }
            });
            // Back-press cancellation is switched off for this dialog, even though a cancel
            // listener for deleteTask is attached.
            dialog.setCancelable(false);
        } else if (id == 5) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.login_error_title));
            builder.setMessage(getResources().getString(R.string.timeslist_msg_3));
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            finish();
                        }
                    });
            builder.setCancelable(false);

            dialog = builder.create();
        }
        // Any other id falls through to the superclass.
        if (dialog != null) {
            return dialog;
        } else {
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        // Each showing of dialog 1 or 4 appends the instance again, so the list can hold repeats
        // until a task clears it; the isShowing check means a repeated entry is dismissed only
        // once.
        if (progressDialogs == null) {
            progressDialogs = new ArrayList<ProgressDialog>();
        }
        if (id == 1) {
            progressDialogs.add((ProgressDialog) dialog);
        } else if (id == 4) {
            progressDialogs.add((ProgressDialog) dialog);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 comes only from the row tap that opens the map, and the list reloads
        // whatever resultCode is returned.
        if (requestCode == 1) {
            loadMyTimes();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Synchronized on the activity. A new task is started only if there is none yet or the
     * previous one has finished or been cancelled; because each task instance can run only once, a
     * fresh LoadTask is created every time.
     */
    final synchronized void loadMyTimes() {
        if (loadTask == null || loadTask.getStatus().equals(AsyncTask.Status.FINISHED)
                || loadTask.isCancelled()) {
            loadTask = new LoadTask();
            // runTask ignores the empty-string argument.
            loadTask.execute("");
        }
    }

    final class LoadTask extends AsyncErrorTask {

        /**
         * Set when no auth token is available, so onTaskResult can tell a missing token (dialog 5)
         * apart from any other null result.
         */
        private boolean sessionExpired;

        @Override
        public final void onTaskStart() {
            // Unchecking fires the toggle listener, which leaves delete mode and clears selections
            // before the adapter contents are replaced.
            deleteToggle.setChecked(false);
            pendingLoad = false;
            sessionExpired = false;
            showDialog(1);
        }

        @Override
        public final Object runTask(Object[] params) {
            List<String[]> result = null;
            String userID = TimesAppsApplication.getInstance().getAuthToken();
            if (userID != null) {
                result = LogicProvider
                    .getInstance().getLogic(Ti4bizMyTimesLogic.class)
                    .getMyTimesList_Tx(
                        userID, TimesAppsApplication.getInstance().loadTbcNo());
            } else {
                sessionExpired = true;
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onTaskResult(final Object result) {
            // Expected shape: index 0 is the header, whose [0] is a flag ("1" shows notice 2) and
            // whose [1] is a report date in "yyyy/MM/dd HH:mm" form. Each later row is [bukNo,
            // name, address, latitude, longitude, congestion code]. The coordinates are parsed
            // with Integer.parseInt, which throws NumberFormatException on non-numeric text.
            List<String[]> res = (List<String[]>) result;
            if (res != null) {
                String[] header = res.get(0);
                if ("1".equals(header[0])) {
                    showDialog(2);
                }
                String reportDate = header[1];

                // Clearing first makes each load replace the rows instead of appending to them.
                adapter.clear();
                for (int i = 1; i < res.size(); i++) {
                    String[] row = res.get(i);
                    String bukNo = row[0];
                    String name = row[1];
                    String address = row[2];
                    int latitude = Integer.parseInt(row[3]);
                    int longitude = Integer.parseInt(row[4]);
                    String congestionCode = row[5];
                    final TimesItem item = new TimesItem(bukNo, name, address, latitude, longitude,
                            congestionCode);
                    adapter.add(item);
                }
                if (adapter.getCount() > 0) {
                    listContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.INVISIBLE);
                    String updatedText = "";
                    if (reportDate != null) {
                        try {
                            // Rewrites the date as month and day without zero padding, then
                            // 24-hour time and the suffix text. A null date leaves the label
                            // empty, and a ParseException is rethrown unchecked.
                            DateFormat input = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            DateFormat output = new SimpleDateFormat("M月d日 H:mm 現在");
                            updatedText = output.format(input.parse(reportDate));
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    updatedTextView.setText(updatedText);
                } else {
                    listContainer.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // The content area is revealed only when a result list arrives; a null result
                // leaves its visibility as it was.
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                if (sessionExpired) {
                    showDialog(5);
                }
            }

            // Runs on both branches, so the count label always matches the adapter, even after a
            // null result.
            adapter.notifyDataSetChanged();
            countTextView.setText(String.valueOf(adapter.getCount()));

            // Dismisses every progress dialog collected in onPrepareDialog, which can include
            // delete progress as well as this load's dialog.
            for (ProgressDialog dialog : progressDialogs) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            progressDialogs.clear();
        }

        @Override
        public final void onTaskCancelled() {
            // A cancelled load leaves the adapter contents untouched and only refreshes the count
            // and dismisses the progress dialogs.
            adapter.notifyDataSetChanged();
            countTextView.setText(String.valueOf(adapter.getCount()));

            for (ProgressDialog dialog : progressDialogs) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            progressDialogs.clear();
        }

        @Override
        public final Context getTaskContext() {
            return MyTimesListActivity.this;
        }

        @Override
        public final void onRecoverAction() {
            // Recovery for both tasks is the same: scheduling a redirect to login through
            // ActivityStack.
            ActivityStack.scheduleLoginRedirect();
        }
    }

    final class DeleteTask extends AsyncErrorTask {

        @Override
        public final void onTaskStart() {
            showDialog(4);
        }

        @Override
        public final Object runTask(Object[] params) {
            String[][] args = (String[][]) params;
            LogicProvider.getInstance().getLogic(Ti4bizMyTimesLogic.class)
                .removeMyTimes_Tx(TimesAppsApplication.getInstance().getAuthToken(),
                TimesAppsApplication.getInstance().loadTbcNo(), Arrays.asList(args[0]));
            // Returns true whenever removeMyTimes_Tx returns normally; the call's own result is
            // not inspected.
            return true;
        }

        @Override
        public final void onTaskResult(final Object result) {
            // The Boolean here is the true that runTask returns.
            onDeleteFinished((Boolean) result);
        }

        @Override
        public final void onTaskCancelled() {
            onDeleteFinished(false);
        }

        private void onDeleteFinished(final Boolean result) {
            for (ProgressDialog dialog : progressDialogs) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            progressDialogs.clear();

            if (result != null) {
                // Walks backward so that removing a row does not shift rows not yet visited. With
                // three rows where 0 and 2 are checked, index 2 goes first, then index 0, and the
                // middle row is left.
                for (int i = adapter.getCount() - 1; i >= 0; i--) {
                    TimesItem item = adapter.getItem(i);
                    if (item.checked) {
                        adapter.remove(item);
                    }
                }
                countTextView.setText(String.valueOf(adapter.getCount()));
                // The list switches to the empty view only when no rows remain; otherwise the
                // remaining rows stay visible.
                if (adapter.getCount() == 0) {
                    listContainer.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Unchecking the toggle ends delete mode through its change listener.
                deleteToggle.setChecked(false);
            }
        }

        @Override
        public final Context getTaskContext() {
            return MyTimesListActivity.this;
        }

        @Override
        public final void onRecoverAction() {
            ActivityStack.scheduleLoginRedirect();
        }
    }

    /**
     * checkMode is read by getView on every redraw to choose between delete-mode and normal row
     * layouts.
     */
    final class TimesAdapter extends ArrayAdapter<TimesItem> {

        private LayoutInflater inflater;
        boolean                checkMode;
        /**
         * Overwritten on each getView call; the holder belonging to each row view lives in that
         * view's tag.
         */
        private ViewHolder     holder;

        public TimesAdapter(final Context context) {
            super(context, R.layout.layout_member_mytimes_row);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            checkMode = false;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // New row views get their subviews looked up once and cached in the tag; recycled
            // views reuse the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_member_mytimes_row, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.mankuu_icon);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.addressView = (TextView) convertView.findViewById(R.id.address);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
                holder.rowLayout = (RelativeLayout) convertView
                        .findViewById(R.id.mytimes_row_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TimesItem item = getItem(position);
            holder.nameView.setText(item.name);
            holder.addressView.setText(item.address);

            // The listener is replaced before setChecked, so the programmatic check on a recycled
            // view writes to the item now shown, not to the item the view displayed before.
            holder.checkBox.setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.checked = isChecked;
                }
            });
            holder.checkBox.setChecked(item.checked);

            // 満空アイコン画像表示
            TimesAppsDef.Mankuu mankuu = TimesAppsDef.Mankuu.codeOf(item.congestionCode);

            int resId = R.drawable.ic_icon_notparking;
            if (mankuu != null) {
                switch (TimesAppsDef.Mankuu.codeOf(item.congestionCode)) {
                    case Empty:
                        resId = R.drawable.ic_parkingicon_3;
                        break;
                    case Crowded:
                        resId = R.drawable.ic_parkingicon_2;
                        break;
                    case Full:
                        resId = R.drawable.ic_parkingicon_1;
                        break;
                }
            }
            // Converts 4 dp into pixels for the current screen density; at a density of 2.0 this
            // gives 8 pixels, which becomes the row layout's right margin.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                    .getDisplayMetrics());
            holder.iconView.setImageResource(resId);
            ((ViewGroup.MarginLayoutParams) holder.rowLayout.getLayoutParams()).rightMargin = px;

            // Delete mode replaces the congestion icon with the checkbox and switches the arrow to
            // its "on" image.
            if (checkMode) {
                holder.checkBox.setVisibility(LinearLayout.VISIBLE);
                holder.iconView.setVisibility(LinearLayout.GONE);
                holder.arrowView.setImageResource(R.drawable.ic_icon_btn_mytimes_link_on);
            } else {
                holder.checkBox.setVisibility(LinearLayout.GONE);
                holder.iconView.setVisibility(LinearLayout.VISIBLE);
                holder.arrowView.setImageResource(R.drawable.ic_icon_btn_mytimes_link_off);
            }

            return convertView;
        }
    }

    /**
     * One row's data as parsed by LoadTask. checked is selection state used only on screen; it
     * starts false and is cleared whenever delete mode toggles.
     */
    final class TimesItem {

        String  bukNo;
        String  name;
        String  address;
        int     latitude;
        int     longitude;
        String  congestionCode;
        boolean checked;

        public TimesItem(final String bukNo, final String name, final String address,
                final int latitude, final int longitude, final String congestionCode) {
            this.bukNo = bukNo;
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.congestionCode = congestionCode;
            this.checked = false;
        }
    }

    /**
     * Caches a row view's subviews; static, so it holds no reference to the activity.
     */
    final static class ViewHolder {

        ImageView    iconView;
        CheckBox     checkBox;
        TextView     nameView;
        TextView     addressView;
        ImageView    arrowView;
        RelativeLayout rowLayout;
    }
}
