/*
 * Sends the app's feed and comment requests: each public method builds a VolleyUtils request for
 * CommConfig.IP plus a path, attaches the caller's listener and sends a GET or POST. Posting a
 * feed or a comment that has local images first passes each image through uploadImage, which
 * returns paths starting with "http" unchanged and otherwise uploads them with CommunityFactory's
 * SDK, turning the returned key into a hosted URL. Upload callbacks hand the follow-up send to
 * mHandler, so the feed or comment request is made from the handler's thread. Beyond ip and
 * mHandler no state is kept between calls, since each method creates its own VolleyUtils.
 */
package com.ralrilin.core.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.network.UIDataListener;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.api.FeedAPI;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.CommModel;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.CommentRequestBean;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedInfoModel;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.FeedRequestBean;
import com.ralrilin.core.bean.HotUserModel;
import com.ralrilin.core.bean.ImageItem;
import com.ralrilin.core.utils.StringUtils;
import com.ralrilin.core.utils.VolleyUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说说接口实现类
 * 
 */

public class FeedAPIImpl implements FeedAPI {

	/**
	 * Base address that every endpoint path is appended to, as in ip + "feed/send".
	 */
	private final String ip = CommConfig.IP;

	/**
	 * Bound to the Looper of the thread that constructs this object, so that thread needs one.
	 * Only post() is used, which runs the queued sends on that thread; handleMessage adds nothing
	 * to the default.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};


	@Override
	public void postFeed(final Context context, final FeedInfo feedItem, final UIDataListener<FeedRequestBean> uiDataListener,String guid) {
		// A null feed returns at once and the listener is never called.
		if(feedItem == null) return;
		// With no images the feed goes straight out, and imageUrlStrs keeps whatever the caller
		// put there.
		if(feedItem.getImageUrls() != null&&feedItem.getImageUrls().size()!=0) {
			// Shared by every upload callback of this call. URLs go in by order of arrival, not by
			// their order in the feed's image list.
			final List<String> upimgKeyList = new ArrayList<>();
			for (ImageItem image: feedItem.getImageUrls()) {
				// Null entries are skipped here and subtracted from the expected count below, so
				// they never block the send.
				if (image == null) {
					continue;
				}
				// The middle-size image path is what is uploaded. A path already starting with
				// "http" calls back at once, without any upload.
				uploadImage(context, image.middleImageUrl, new UIDataListener<String>() {
					@Override
					public void onDataChanged(String upurl) {
						upimgKeyList.add(upurl);

						// Only the callback that brings the count up to the number of non-null
						// images sends the feed. For example, with 3 images the third URL to arrive
						// triggers the request.
						if(upimgKeyList.size() == feedItem.getImageUrls().size() - Collections.frequency(feedItem.getImageUrls(), null)) {
							// The list is joined by StringUtils.arrayToString and stored on the
							// feed, which postFeedContent then reads as imageUrls.
							String imgStrs = StringUtils.arrayToString(upimgKeyList);
							feedItem.setImageUrlStrs(imgStrs);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									postFeedContent(context,feedItem,uiDataListener,guid);
								}
							});

						}
					}

					@Override
					public void onErrorHappened(int errorCode, String errorMessage) {
						// Each failed image reports its own error, so the listener can get
						// several. The list then never reaches the expected size, so the feed is
						// not sent.
						if(uiDataListener != null){
							uiDataListener.onErrorHappened(errorCode,errorMessage);
						}
					}
				});
			}
		} else {
			postFeedContent(context,feedItem,uiDataListener,guid);
		}
	}

	@Override
	public void getFeedDetail(Context context, int feedId, UIDataListener<FeedInfoModel> userDataListener) {
		// GET feed/ with the logged-in user's id and the feed id. Its loading dialog is always
		// requested (true).
		String url = ip+"feed/";
		VolleyUtils<FeedInfoModel> volleyUtils = new VolleyUtils<>(context,FeedInfoModel.class);
		Uri.Builder builder = volleyUtils.getBuilder(url);
		builder.appendQueryParameter("loginUserId",MLContext.getInstance(context).getUserId()+"");
		builder.appendQueryParameter("feedId",feedId+"");
		volleyUtils.setUiDataListener(userDataListener);
		volleyUtils.sendGETRequest(true,builder);
	}


	/**
	 * Builds the POST body for comment/send. Runs only after any image in replyItem has been
	 * uploaded or was already a URL.
	 */
	private void postCommentContent(Context context, final CommentInfo replyItem, UIDataListener<CommentRequestBean> uiDataListener) {
		Map<String, String> params = new HashMap<>();
		params.put("imageUrl",replyItem.getImageUrl());
		params.put("content", replyItem.content);
		params.put("feedId", replyItem.getFeedId()+"");
		// A parentId of 0 sends the comment's own id as commentId. Otherwise the parent is sent,
		// so a reply with parentId 12 posts commentId=12.
		if(replyItem.getParentId() == 0) {
			params.put("commentId", replyItem.id+"");
		} else {
			params.put("commentId",replyItem.getParentId()+"");
		}
		// The toUserId key is left out entirely when no target user is set.
		if(replyItem.getToUser() != null) {
			params.put("toUserId", replyItem.getToUser().id+"");
		}
		params.put("replyUserIds", replyItem.getReplyUserIds());
		VolleyUtils<CommentRequestBean> volleyUtils = new VolleyUtils<>(context,CommentRequestBean.class);
		volleyUtils.setUiDataListener(uiDataListener);
		String url = ip+"comment/send";
		volleyUtils.sendPostRequest(true,url,params);
	}

	/**
	 * Expects imageUrlStrs to already hold uploaded URLs, which postFeed fills in. The guid
	 * is sent as is.
	 */
	@Override
	public void postFeedContent(Context context, FeedInfo uploadItem, UIDataListener<FeedRequestBean> uiDataListener,String guid) {
		//post
		Map<String, String> params = new HashMap<>();
		params.put("guid",guid);

		params.put("imageUrls", uploadItem.imageUrlStrs);
		params.put("title", uploadItem.title);
		params.put("content", uploadItem.text);
		params.put("feedType", uploadItem.feedType+"");
		params.put("topicId",uploadItem.getTopicid()+"");
		// The poster is always the logged-in user from MLContext, never a field of the feed.
		params.put("userId", MLContext.getInstance(context).getUserId()+"");
		params.put("replyUserIds", uploadItem.getAtFriendStr());
		String url = ip+"feed/send";
		VolleyUtils<FeedRequestBean> volleyUtils = new VolleyUtils<>(context,FeedRequestBean.class);
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,params);
	}

	/**
	 * topicId -1 selects the recommended list and -2 the followed list, and both omit orderType
	 * and topicId. Any other value queries by topic. userId is sent with every list, and pages are
	 * fixed at 10 items.
	 */
	@Override
	public void fetchHottestFeeds(Context context,boolean isShowDialog,UIDataListener<FeedModel> dataListener,int page,String userId,int orderType,int topicId,int feedType) {
		VolleyUtils<FeedModel> volleyUtils = new VolleyUtils<>(context,FeedModel.class);
		Uri.Builder builder ;
		if(topicId == -1){
			builder = volleyUtils.getBuilder(ip+"feed/recommend");
		} else if(topicId == -2){
			builder = volleyUtils.getBuilder(ip+"feed/myFocus");
		} else {
			builder = volleyUtils.getBuilder(ip+"feed/list");
			builder.appendQueryParameter("orderType",orderType+"");
			builder.appendQueryParameter("topicId",topicId+"");
		}

		// feedType is added after the branch, so all three endpoints receive it.
		builder.appendQueryParameter("feedType",feedType+"");
		// String concatenation sends a null userId as the text "null".
		builder.appendQueryParameter("userId",""+userId);
		builder.appendQueryParameter("pageIndex",page+"");
		builder.appendQueryParameter("pageCount","10");
		volleyUtils.setUiDataListener(dataListener);
		volleyUtils.sendGETRequest(isShowDialog,builder);
	}

	/**
	 * userId becomes the path segment after feed/user/.
	 */
	@Override
	public void fetchMyFeeds(Context context,boolean isShowDialog,UIDataListener<FeedModel> dataListener, int page,String userId) {
		VolleyUtils<FeedModel> volleyUtils = new VolleyUtils<>(context,FeedModel.class);
		Uri.Builder builder = volleyUtils.getBuilder(ip+"feed/user/"+userId);
		builder.appendQueryParameter("pageIndex",page+"");
		builder.appendQueryParameter("pageCount","10");
		volleyUtils.setUiDataListener(dataListener);
		volleyUtils.sendGETRequest(isShowDialog,builder);
	}

	@Override
	public void fetchMyFocusFeeds(Context context,boolean isShowDialog,UIDataListener<FeedModel> dataListener, int page) {
		// Same endpoint as topicId -2 in fetchHottestFeeds, but without feedType or userId, so
		// only page parameters are sent.
		VolleyUtils<FeedModel> volleyUtils = new VolleyUtils<>(context,FeedModel.class);
		Uri.Builder builder = volleyUtils.getBuilder(ip+"feed/myFocus");
		builder.appendQueryParameter("pageIndex",page+"");
		builder.appendQueryParameter("pageCount","10");
		volleyUtils.setUiDataListener(dataListener);
		volleyUtils.sendGETRequest(isShowDialog,builder);
	}

	/**
	 * isAsc is sent as "true" or "false". No pageCount is sent.
	 */
	@Override
	public void fetchFeedComments(Context context,boolean isShowDialog,String feedId, boolean isAsc, int creatorId,UIDataListener<CommModel> dataListener,int page) {
		VolleyUtils<CommModel> volleyUtils = new VolleyUtils<>(context,CommModel.class);
		// The feed id is passed as given. The viewer's id comes from MLContext, while creatorId is
		// the caller's value.
		Uri.Builder builder = volleyUtils.getBuilder(ip+"comment");
		builder.appendQueryParameter("feedId",feedId);
		builder.appendQueryParameter("isAsc",""+isAsc);
		builder.appendQueryParameter("creatorId",""+creatorId);
		builder.appendQueryParameter("userId",""+ MLContext.getInstance(context).getUserId());
		builder.appendQueryParameter("pageIndex",page+"");
		volleyUtils.setUiDataListener(dataListener);
		volleyUtils.sendGETRequest(isShowDialog,builder);
	}

	/**
	 * Comments with a local image upload it first, then send the comment. Comments with no image,
	 * or one already starting with "http", are sent at once.
	 */
	@Override
	public void postComment(final Context context ,final CommentInfo replyItem, final UIDataListener<CommentRequestBean> uiDataListener) {
		// A null comment returns without calling the listener.
		if(replyItem == null) {
			return;
		}

		String picurl = replyItem.getImageUrl();
		if(TextUtils.isEmpty(picurl) || picurl.startsWith("http")) {
			postCommentContent(context,replyItem,uiDataListener);
		} else {
			uploadImage(context,replyItem.imageUrl, new UIDataListener<String>() {
				@Override
				public void onDataChanged(String upurl) {
					// The caller's CommentInfo is changed in place, so it keeps the hosted URL
					// after this call.
					replyItem.setImageUrl(upurl);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							postCommentContent(context,replyItem,uiDataListener);
						}
					});
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					// On upload failure the error is passed on and the comment is not sent.
					if(uiDataListener != null){
						uiDataListener.onErrorHappened(errorCode,errorMessage);
					}
				}
			});
		}
	}


	/**
	 * Like, collect, read count, delete and report all share one shape: a POST of id fields to a
	 * fixed path, with the dialog flag always true.
	 */
	@Override
	public void likeFeed(Context context, int feedId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		String url = ip+"feed/like";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("feedId",feedId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}

	@Override
	public void likeComment(Context context, int commentId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		String url = ip+"comment/like";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("commentId",commentId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}

	@Override
	public void collectFeed(Context context, int feedId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		String url = ip+"feed/collect";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("feedId",feedId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}

	@Override
	public void updateReadCount(Context context, int feedId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		String url = ip+"feed/updateReadCount";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("feedId",feedId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}

	@Override
	public void getRewardList(Context context, boolean isShowDialog,int page, int feedId, UIDataListener<HotUserModel> userDataListener) {
		// The reward list is paged by 10 and also carries the logged-in user's id as loginUserId.
		VolleyUtils<HotUserModel> volleyUtils = new VolleyUtils<>(context,HotUserModel.class);
		Uri.Builder builder = volleyUtils.getBuilder(ip+"feed/getRewardList");
		builder.appendQueryParameter("pageIndex",page+"");
		builder.appendQueryParameter("pageCount","10");
		builder.appendQueryParameter("feedId",""+feedId);
		builder.appendQueryParameter("loginUserId", MLContext.getInstance(context).getUserId()+"");
		volleyUtils.setUiDataListener(userDataListener);
		volleyUtils.sendGETRequest(isShowDialog,builder);
	}

	/**
	 * The path must not be null, since startsWith is called on it first. The listener may be null,
	 * in which case results are dropped.
	 */
	private void uploadImage(final Context context, final String path, final UIDataListener<String> uiDataListener) {
		// Paths starting with "http" count as already uploaded and are returned synchronously,
		// before this method returns.
		if(path.startsWith("http")) {
			if(uiDataListener != null) {
				uiDataListener.onDataChanged(path);
			}
		} else {
			// No upload options are passed. The completion handler below turns the SDK's JSON
			// answer into a URL or an error.
			CommunityFactory.getCommSDK().uploadImage(context,path, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
					// A missing JSON answer and an empty "key" both map to error code 403 with the
					// same message.
					if(jsonObject == null) {
						if(uiDataListener != null) {
							uiDataListener.onErrorHappened(403,"上传图片异常");
						}
					} else {
						String imgKey = jsonObject.optString("key");
						if(TextUtils.isEmpty(imgKey)) {
							if(uiDataListener != null) {
								uiDataListener.onErrorHappened(403,"上传图片异常");
							}
						} else {
							if(uiDataListener != null) {
								// The hosted URL is the image.host system property, or the default
								// shown, followed by the key. A key "k1.jpg" with no property set
								// gives the default host followed by "k1.jpg".
								uiDataListener.onDataChanged(System.getProperty("image.host", "http://image.example/")+imgKey);
							}
						}
					}
				}
			},null);
		}
	}

	//删除说说
	@Override
	public void deleteFeed(Context context, int feedId, int userId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		// The caller's userId is sent as feedCreatorId, alongside the feed id.
		String url = ip+"feed/delete";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("feedCreatorId",userId+"");
		mapData.put("feedId",feedId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}
	//删除评论
	@Override
	public void deleteComment(Context context, int commentId, int userId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		// Works like deleteFeed, but sends the user as commentCreatorId and posts to
		// comment/delete.
		String url = ip+"comment/delete";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("commentCreatorId",userId+"");
		mapData.put("commentId",commentId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}
	@Override
	public void reportFeed(Context context, int feedId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		String url = ip+"feed/report";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("feedId",feedId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}
	@Override
	public void reportComment(Context context, int feedId, int commentId, UIDataListener<BaseBean> uiDataListener) {
		VolleyUtils<BaseBean> volleyUtils = new VolleyUtils<>(context,BaseBean.class);
		// Sends both the feed id and the comment id, unlike reportFeed, which sends only feedId.
		String url = ip+"comment/report";
		Map <String,String> mapData = new HashMap<>();
		mapData.put("feedId",feedId+"");
		mapData.put("commentId",commentId+"");
		volleyUtils.setUiDataListener(uiDataListener);
		volleyUtils.sendPostRequest(true,url,mapData);
	}
}
