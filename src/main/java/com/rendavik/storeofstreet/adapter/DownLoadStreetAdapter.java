/*
 * Lists streets whose pictures can be saved for offline use, showing each street's name, an
 * estimated download size and an action label. getView derives the size from the picture count
 * and, when a picture list exists, wires the action label to check external storage and hand the
 * pictures and street item to the registered DownLoadListener. Rows without a picture list get a
 * placeholder label and no click handling.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.DownLoadStreet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class DownLoadStreetAdapter extends MyBaseAdapter {

	public DownLoadStreetAdapter(Context context, List data) {
		super(context, data);
	}

	/**
	 * Receives the street's picture list and the street item when its action label is tapped;
	 * register it with setOnDownLoadListener.
	 */
	public interface DownLoadListener {
		public void downLoad(List<String> pics, DownLoadStreet st);

	}

	private DownLoadListener downLoadListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_download_street, null);

			holder.textViewStreetName = (TextView) convertView
					.findViewById(R.id.textViewStreetName);
	

			holder.textViewImageSize = (TextView) convertView
					.findViewById(R.id.textViewImageSize);

			holder.textViewDoSth = (TextView) convertView
					.findViewById(R.id.textViewDoSth);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The base adapter's data is read as DownLoadStreet items.
		final List<DownLoadStreet> list = this.data;
		final List<String> listPics = list.get(position).getListPics();
		holder.textViewStreetName.setText(list.get(position).getStreetName());
	
		// Size is count × 13 / 1024, rounded HALF_DOWN to two decimals: 100 pictures gives
		// 1300/1024 = 1.2695… shown as "1.27M"; an empty list gives "0.0M" and a null list "0M".
		holder.textViewImageSize
				.setText(listPics == null ? "0M"
						: new BigDecimal(listPics.size())
								.multiply(new BigDecimal(13))
								.divide(new BigDecimal(1024), 2,
										RoundingMode.HALF_DOWN).floatValue()
								+ "M");
		// The listener is cleared so a recycled view cannot keep the previous row's click action.
		if (listPics == null) {
			holder.textViewDoSth.setText("暂无");
			holder.textViewDoSth.setOnClickListener(null);
		} else {
			// The check flag chooses between the update-check label and the download label; both
			// lead to the same click handling.
			if (list.get(position).check) {
				holder.textViewDoSth.setText("检查更新");
			} else {
				holder.textViewDoSth.setText("   下  载    ");
			}

			// 设置下载监听
			holder.textViewDoSth.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Downloading needs mounted external storage; otherwise only a toast with the
					// sd_no text is shown.
					if (!Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						Tools.showToast(context,context.getResources().getString(R.string.sd_no));
						
					} else {
						// With no listener registered, the click does nothing.
						if (downLoadListener != null) {
							downLoadListener.downLoad(listPics, list.get(position));
						}
					}
				
					
				}
			});

		}

		return convertView;
	}

	public void setOnDownLoadListener(DownLoadListener downLoadListener) {
		this.downLoadListener = downLoadListener;
	}

	final class ViewHolder {

		TextView textViewStreetName;
		TextView textViewImageSize;
		TextView textViewDoSth;
	}

}
