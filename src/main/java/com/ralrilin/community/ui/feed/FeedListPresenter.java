/*
 * Loads paged feed lists and hot users through the community SDK, and turns each SDK reply into a
 * success or error callback. Every feed method wraps its SDK call in an anonymous listener that
 * accepts a reply only when it is non-null, its status is true and its code is 200, and then
 * passes the inner data on. Other replies forward their own code and message, and a null reply
 * becomes error 403 with a fixed message. Results go either to a caller-supplied listener or to
 * the shared mView, and every request uses the shared context and mCommunitySDK fields.
 */
package com.ralrilin.community.ui.feed;

import android.Manifest;

import com.android.network.UIDataListener;
import com.ralrilin.community.view.layout.BaseListHeadView;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.HotUserBean;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.impl.CommunityFactory;

import java.util.List;

public class FeedListPresenter extends FeedListContract.ListPresenter{

   private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

   /**
    * Sends the result to the given listener rather than to mView, so a caller can fetch a feed
    * page without a bound view. It is the only method here that fills mCommunitySDK when it is
    * null. The other methods call it with no such check, so they rely on it being set already.
    */
   public void getFeedListTask(boolean isRefresh, int pageIndex, String userId, int orderType, int feedType,
                               final UIDataListener<FeedModel.DataBean> listener) {
      if (mCommunitySDK == null){
         mCommunitySDK = CommunityFactory.getCommSDK();
      }
      // The topic id is always 1 in this overload, so callers cannot choose a topic.
      mCommunitySDK.fetchHottestFeeds(context, isRefresh, new UIDataListener<FeedModel>() {
         @Override
         public void onDataChanged(FeedModel feedModel) {
            if (feedModel != null){
               if (feedModel.isStatus() && feedModel.getCode() == 200){
                  listener.onDataChanged(feedModel.getData());
               }else {
                  listener.onErrorHappened(feedModel.getCode(), feedModel.getMsg());
               }
            }else {
               // A null reply has no code of its own, so 403 and a fixed message are reported in
               // its place.
               listener.onErrorHappened(403, "获取数据异常");
            }
         }

         @Override
         public void onErrorHappened(int errorCode, String errorMessage) {
            // Failures from the SDK itself reach the listener unchanged, with the SDK's own code
            // and message.
            listener.onErrorHappened(errorCode,errorMessage);
         }
      }, pageIndex, userId, orderType, 1, feedType);
   }

   /**
    * Same request as the listener overload, but the caller chooses topicId, and results go to
    * mView.
    */
   @Override
   public void getFeedListTask(boolean isRefresh, int pageIndex, String userId, int orderType, int topicId, int feedType,
                               final BaseListHeadView bannerView) {
      mCommunitySDK.fetchHottestFeeds(context, isRefresh, new UIDataListener<FeedModel>() {
         @Override
         public void onDataChanged(FeedModel feedModel) {
            if (feedModel != null){
               if (feedModel.isStatus() && feedModel.getCode() == 200){
                  // The header is pushed into the banner before the list reaches mView, and only
                  // when the reply carries a header model and a banner view was passed. Otherwise
                  // the banner keeps its previous content while the list still updates.
                  if (feedModel.getFeedHeaderModel() != null && bannerView != null ){
                     bannerView.setData(feedModel.getFeedHeaderModel());
                  }
                  mView.onDataChanged(feedModel.getData());
               }else {
                  mView.onErrorHappened(feedModel.getCode(), feedModel.getMsg());
               }
            }else {
               mView.onErrorHappened(403, "获取数据异常");
            }
         }

         @Override
         public void onErrorHappened(int errorCode, String errorMessage) {
            mView.onErrorHappened(errorCode,errorMessage);
         }
      }, pageIndex, userId, orderType, topicId, feedType);
   }

   /**
    * Loads one page of the given user's feeds. The page and userId go to the SDK exactly as
    * passed.
    */
   @Override
   public void getMyFeedsTask(boolean isRefresh, int page, String userId) {
      mCommunitySDK.fetchMyFeeds(context, isRefresh, new UIDataListener<FeedModel>() {
         @Override
         public void onDataChanged(FeedModel feedModel) {
            if (feedModel != null){
               if (feedModel.isStatus() && feedModel.getCode() == 200){
                  mView.onDataChanged(feedModel.getData());
               }else {
                  mView.onErrorHappened(feedModel.getCode(), feedModel.getMsg());
               }
            }else {
               mView.onErrorHappened(403, "获取数据异常");
            }
         }

         @Override
         public void onErrorHappened(int errorCode, String errorMessage) {
            mView.onErrorHappened(errorCode,errorMessage);
         }
      },page, userId);
   }

   /**
    * Loads one page of collected feeds, with the same reply handling as the other feed requests.
    */
   @Override
   public void getCollectFeedsTask(boolean isRefresh, int page) {
      mCommunitySDK.fetchCollectFeeds(context, isRefresh, new UIDataListener<FeedModel>() {
         @Override
         public void onDataChanged(FeedModel feedModel) {
            if (feedModel != null){
               if (feedModel.isStatus() && feedModel.getCode() == 200){
                  mView.onDataChanged(feedModel.getData());
               }else {
                  mView.onErrorHappened(feedModel.getCode(), feedModel.getMsg());
               }
            }else {
               mView.onErrorHappened(403, "获取数据异常");
            }
         }

         @Override
         public void onErrorHappened(int errorCode, String errorMessage) {
            mView.onErrorHappened(errorCode, errorMessage);
         }
      }, page);
   }

   /**
    * Loads one page of feeds from followed users, with the same reply handling as the other feed
    * requests.
    */
   @Override
   public void getMyFocusFeed(boolean isRefresh, int page) {
      mCommunitySDK.fetchMyFocusFeeds(context, isRefresh, new UIDataListener<FeedModel>() {
         @Override
         public void onDataChanged(FeedModel feedModel) {
            if (feedModel != null){
               if (feedModel.isStatus() && feedModel.getCode() == 200){
                  mView.onDataChanged(feedModel.getData());
               }else {
                  mView.onErrorHappened(feedModel.getCode(), feedModel.getMsg());
               }
            }else {
               mView.onErrorHappened(403, "获取数据异常");
            }
         }

         @Override
         public void onErrorHappened(int errorCode, String errorMessage) {
            mView.onErrorHappened(errorCode,errorMessage);
         }
      }, page);
   }

   /**
    * Unlike the feed methods, this one checks only the status flag, not code 200. A null or failed
    * reply is reported as error 101 with a fixed message. A null listener is allowed, and replies
    * are then dropped.
    */
   public void getHotUsers(final UIDataListener<List<UserInfo>> listener){
      mCommunitySDK.getHotUsers(context, new UIDataListener<HotUserBean>() {
         @Override
         public void onDataChanged(HotUserBean baseEntity) {
            if (listener != null){
               if (baseEntity!= null && baseEntity.isStatus()){
                  listener.onDataChanged(baseEntity.getData());
               }else {
                  listener.onErrorHappened(101,"数据为空");
               }
            }
         }

         @Override
         public void onErrorHappened(int errorCode, String errorMessage) {
            if (listener != null){
               listener.onErrorHappened(errorCode,errorMessage);
            }
         }
      });
   }



}
