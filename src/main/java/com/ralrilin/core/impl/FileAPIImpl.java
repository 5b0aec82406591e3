package com.ralrilin.core.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.network.UIDataListener;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.api.FileAPI;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.utils.DateUtil;
import com.ralrilin.core.utils.ImageFactory;
import com.ralrilin.core.utils.StringUtils;
import com.ralrilin.core.utils.VolleyUtils;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fetches a fresh upload token for every image (one answer serves all images waiting for it)
 * before handing the image to the upload manager.
 */
public class FileAPIImpl implements FileAPI {
	String token = null;
	private ImageFactory imageFactory = new ImageFactory();

	/**
	 * Images waiting for a token. A token request cancels the one still running to the same
	 * address (NetworkStringHelper), so the answer to any of them serves every image waiting.
	 */
	private final List<Object[]> waiting = new ArrayList<>();

	@Override
	public void uploadImage(Context context, final String imageUrl, final UpCompletionHandler upCompletionHandler, final UploadOptions uploadOptions) {
		waiting.add(new Object[]{imageUrl, upCompletionHandler, uploadOptions});

		getQiniuToken(context,new UIDataListener<BaseBean>() {
			@Override
			public void onDataChanged(BaseBean data) {
				List<Object[]> images = new ArrayList<>(waiting);
				waiting.clear();
				// Only a 200 response continues. Its msg field carries the token, which is kept in
				// the field for the upload thread to read. Any other answer completes each image
				// with null, as a failed request does.
				if(data != null && data.getCode() == 200 ) {
					token = data.getMsg();
					for (Object[] image : images) {
						uploadImage((String) image[0], (UpCompletionHandler) image[1], (UploadOptions) image[2]);
					}
				} else {
					for (Object[] image : images) {
						((UpCompletionHandler) image[1]).complete((String) image[0], null, null);
					}
				}
			}

			@Override
			public void onErrorHappened(int errorCode, String errorMessage) {
				List<Object[]> images = new ArrayList<>(waiting);
				waiting.clear();
				// A failed token request completes with null info and JSON, which the feed code
				// reports as an upload error.
				for (Object[] image : images) {
					((UpCompletionHandler) image[1]).complete((String) image[0], null, null);
				}
			}
		});
	}

	private void uploadImage(final String imageUrl, final UpCompletionHandler upCompletionHandler, final UploadOptions uploadOptions) {
		byte[] imgBytes = null;
		//图片压缩

		if(!imageUrl.endsWith("gif")){

			// Files ending in gif skip re-encoding and are uploaded from their path.
			Bitmap bitmap = imageFactory.getBitmap(imageUrl);
			if(bitmap == null){
				upCompletionHandler.complete(imageUrl, null, null);
				return;
			}
			imgBytes = imageFactory.Bitmap2Bytes(imageFactory.ratio(bitmap,1080, 0),1024);
		}



		final byte[] finalImgBytes = imgBytes;
		new Thread(){
			@Override
			public void run() {

				// imageUrl must contain a dot. The extension keeps the dot, so "/a/b.jpg" gives
				// ".jpg".
				String extendName = imageUrl.substring(imageUrl.lastIndexOf("."));
				if(finalImgBytes != null) {
					CommConfig.getConfig().uploadManager.put(finalImgBytes, getImageKey(extendName), token, upCompletionHandler, uploadOptions);
				} else {
					CommConfig.getConfig().uploadManager.put(imageUrl, getImageKey(extendName), token, upCompletionHandler, uploadOptions);
				}
			}
		}.start();
	}
	/**
	 * The key is the date, "_", 8 random characters and the extension, for example
	 * "<date>_k3Fq9xZa.jpg".
	 */
	public String getImageKey(String extName) {
		return DateUtil.formatDate(new Date())+"_"+ StringUtils.getRandomStr(8)+extName;
	}

	public void getQiniuToken(Context context,UIDataListener<BaseBean> userDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		Uri.Builder builder = volleyUtils.getBuilder(CommConfig.IP + "feed/uploadToken");
		volleyUtils.setUiDataListener(userDataListener);
		volleyUtils.sendGETRequest(false,builder);
	}
}
