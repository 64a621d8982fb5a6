/*
 * Shows a list of file rows with checkboxes, a select-all box, a selected-count label and a delete
 * button. The fragment and its inner adapter share mList, and each Bean holds its own checked
 * flag, so recycled rows redraw from the data rather than from old views. Tapping a row flips that
 * flag and recounts, and select-all sets every flag. Delete shows a hint dialog, starts a
 * background deletion for each checked file and drops its row, then clears select-all, recounts
 * and dismisses the dialog.
 */
package cc.gallera.gallera.OpAtyBottomTab.TabBell;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.Dialogs.HintDialog;
import cc.gallera.gallera.Dialogs.PlayDialog;
import cc.gallera.gallera.FileOperation.DeleteFilesByThread;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Tips.ToastCus;
import cc.gallera.gallera.Utils.UtilsTools;

import java.util.ArrayList;

public class FragBellCut_UI extends Fragment{

	private Context mContext;
	private ListView mListView;
	private MyAdapter adapter;
	private ArrayList<Bean> mList;
	private CheckBox ui_allSelect;
	private TextView deleteBellUI;
	private TextView ui_showCount;
	private HintDialog hintDialog;
	
	/**
	 * The list is kept by reference, so rows removed in delitem also disappear from the caller's
	 * list.
	 */
	public FragBellCut_UI(ArrayList<Bean> list, Context c){
		this.mContext = c;
		this.mList = list;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bell_cut_ui, null);
		
		mListView = (ListView) view.findViewById(R.id.bc_Ui);
		deleteBellUI = (TextView) view.findViewById(R.id.delete_bell_ui);
		deleteBellUI.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// delitem dismisses this dialog when it finishes, so hintDialog must be set before
				// delitem runs.
				hintDialog = new HintDialog(mContext, R.style.Theme_Hint_Dialog, R.layout.dialog_hint);
				hintDialog.showDialog();
				
				delitem();
				
				ToastCus.centerToast(mContext, getString(R.string.toast_del));
			}
		});
		
		ui_showCount = (TextView) view.findViewById(R.id.bell_count_ui);
		
		
		ui_allSelect = (CheckBox) view.findViewById(R.id.bell_select_all_ui);
		ui_allSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 全选列表的所有item
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setIsChecked(isChecked);
				}
				// Redraws the visible rows so their checkboxes pick up the new flags.
				adapter.notifyDataSetChanged();
				
				if (isChecked) {
					// With 5 rows, select-all shows "5".
					ui_showCount.setText(mList.size() + "");					
				} else {
					ui_showCount.setText("0");
				}
				
			}
		});
		
		adapter = new MyAdapter(mContext);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The tag is the ViewHolder set in getView. The view checkbox and the Bean flag
				// change together, so the row stays right without a notify.
				ViewHolder holder = (ViewHolder) view.getTag();
				if (holder.item_check.isChecked())//指定checkbox已打勾
				{
					holder.item_check.setChecked(false);
					mList.get(position).setIsChecked(false);
				}
				else{
					holder.item_check.setChecked(true);
					mList.get(position).setIsChecked(true);
				}
				
				countSelectItem();
			}
		});
		
		return view;
	}

	public void delitem(){
		
		// Walks backwards so that removing index i does not shift rows still to be visited. With 3
		// rows and rows 0 and 2 checked, it removes 2, keeps 1, then removes 0.
		for(int i = mList.size() - 1; i >= 0; i--){
			Bean c = mList.get(i);
			if (c.getisChecked()) {
				// Each file is deleted on its own thread, and the row is dropped at once without
				// waiting for the deletion.
				DeleteFilesByThread dt = new DeleteFilesByThread(c.getFile());
				dt.start();
				mList.remove(i);
				adapter.notifyDataSetChanged();
			}
		}
		// The removed rows no longer count, and select-all no longer holds.
		ui_allSelect.setChecked(false);
		// Every checked row has just been removed, so this count is 0 at this point.
		countSelectItem();
		hintDialog.dismissDialog();
	}
	
	/**
	 * Counts the Beans whose flag is set and writes the total to the count label, the same label
	 * select-all writes to.
	 */
	private void countSelectItem(){
		
		int temp = 0;
		for(int i = 0; i < mList.size(); i++){
			if (mList.get(i).getisChecked()) {
				temp ++;
			}
		}
		ui_showCount.setText(temp + "");
	}
	
	/**
	 * Caches the child views of one row so that rebinding skips findViewById.
	 */
	public final class ViewHolder {
		public ImageView item_img;
		public TextView item_title;
		public TextView item_info;
		public CheckBox item_check;

	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
		/**
		 * Holds the holder of whichever row was bound last; getView resets it on every call.
		 */
		public ViewHolder viewHolder = null;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();// 返回数组的长度
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is just its position, so ids change when rows above it are removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item, null);
				viewHolder.item_img = (ImageView) convertView
						.findViewById(R.id.list_item_img);
				viewHolder.item_title = (TextView) convertView
						.findViewById(R.id.list_item_title);
				viewHolder.item_info = (TextView) convertView
						.findViewById(R.id.list_item_info);
				viewHolder.item_check = (CheckBox) convertView
						.findViewById(R.id.list_item_check);
				convertView.setTag(viewHolder);
			} else {
				// A recycled row already carries its holder as its tag.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The click listener below is replaced on every bind so that it plays the file at the
			// current position, not the file of the row this view showed before.
			viewHolder.item_img.setImageResource(R.drawable.music);
			// 音频播放
			viewHolder.item_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PlayDialog playDialog = new PlayDialog(mContext,mList.get(position).getFile());
					playDialog.showDialog();
				}
			});

			viewHolder.item_title.setText(mList.get(position).getFile().getName());
			viewHolder.item_info.setText("文件大小:" + UtilsTools.FormetFileSize(mList.get(position).getFile().length()));
			// Resets the checkbox from the Bean, since a recycled view still shows the previous
			// row's state.
			viewHolder.item_check.setChecked(mList.get(position).getisChecked());
			return convertView;

		}
	}
	
}
