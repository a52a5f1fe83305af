/*
 * Carries what is to be shared: title, text, target link, image, audio media and metadata. It
 * converts this into the Umeng share-content object for each platform. The five converters repeat
 * the same steps: choose the image, wrap media as UMusic, then copy title, content and target URL
 * onto a freshly created content object.
 */
package cn.wellerel.model;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.Serializable;

public class ShareVo implements Serializable{
	public static final String SHAREVO_KEY = "sharevo";
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -838894823473167804L;
	/** 分享标题 */
	public String title;
	/** 需要分享的内容 */
	public String content;
	/** 点击后跳转的页面的url地址 */
	public String targetUrl;
	/** 分享的图片的地址 */
	public String icon_url;
	/** icon_res：分享的图片的本地资源id */
	public int icon_res;
	/** 分享类型 */
	public String type;
	public String id;
	public String version;
	public String media;
	public String shareCode;
	@Override
	public String toString() {
		return "ShareVo [title=" + title + ", content=" + content
				+ ", targetUrl=" + targetUrl + ", icon_url=" + icon_url
				+ ", icon_res=" + icon_res + ", type=" + type + ", id=" + id
				+ ", version=" + version + ", media=" + media + ", shareCode="
				+ shareCode + "]";
	}
	/**
	 * A non-empty icon_url takes priority and the image comes from that address. Only when
	 * icon_url is null or empty does icon_res, a local resource id, supply the image. Example:
	 * icon_url "" with icon_res set uses the resource.
	 */
	public WeiXinShareContent toWXContent(Context context){
		WeiXinShareContent mContent = null;
		UMImage mShareImage = null;
		if(TextUtils.isEmpty(icon_url)){
			mShareImage = new UMImage(context, icon_res);
		}else{
			mShareImage = new UMImage(context, icon_url);
		}
        UMusic music =null;
        // media is wrapped as UMusic whatever its value, including null or empty, and is attached
        // as the share's media.
        music = new UMusic(media);
        mContent = new WeiXinShareContent();
        mContent.setShareContent(content);
        mContent.setTitle(title);
        mContent.setShareMedia(music);
        mContent.setTargetUrl(targetUrl);
        mContent.setShareImage(mShareImage);
        return mContent;
    }
	/**
	 * Same image rule and media step as toWXContent, producing a CircleShareContent.
	 */
	public CircleShareContent toCircleContent(Context context){
		UMImage mShareImage = null;
		if(TextUtils.isEmpty(icon_url)){
			mShareImage = new UMImage(context, icon_res);
		}else{
			mShareImage = new UMImage(context, icon_url);
		}
        UMusic music =null;
        music = new UMusic(media);
        CircleShareContent mCircleShareContent = new CircleShareContent();
        mCircleShareContent.setShareContent(content);
        mCircleShareContent.setTitle(title);
        mCircleShareContent.setShareMedia(music);
        mCircleShareContent.setShareImage(mShareImage);
        mCircleShareContent.setTargetUrl(targetUrl);
        return mCircleShareContent;
    }
	/**
	 * Builds a QQShareContent with the same image rule: icon_url when non-empty, otherwise
	 * icon_res.
	 */
	public QQShareContent toQQContent(Context context){
		UMImage mShareImage = null;
		if(TextUtils.isEmpty(icon_url)){
			mShareImage = new UMImage(context, icon_res);
		}else{
			mShareImage = new UMImage(context, icon_url);
		}
        UMusic music = null;
        music = new UMusic(media);
        QQShareContent mContent = new QQShareContent();
        mContent.setShareContent(content);
        mContent.setTitle(title);
        mContent.setShareImage(mShareImage);
        mContent.setTargetUrl(targetUrl);
        mContent.setShareMedia(music);
        return mContent;
    }
	/**
	 * Same fields and image rule as the other converters, producing a SinaShareContent.
	 */
	public SinaShareContent toSinaContent(Context context){
        UMusic music =null;
        music = new UMusic(media);
        UMImage mShareImage = null;
        if(TextUtils.isEmpty(icon_url)){
			mShareImage = new UMImage(context, icon_res);
		}else{
			mShareImage = new UMImage(context, icon_url);
		}
        SinaShareContent mContent = new SinaShareContent();
        mContent.setShareContent(content);
        mContent.setTargetUrl(targetUrl);
        mContent.setTitle(title);
        mContent.setShareImage(mShareImage);
        mContent.setShareMedia(music);
        return mContent;
    }
	/**
	 * Builds a QZoneShareContent from the same fields. Each call creates new image, music and
	 * content objects, so separate calls never share them.
	 */
	public QZoneShareContent toQZoneContent(Context context){
        UMusic music = new UMusic(media);
        UMImage mShareImage = null;
        if(TextUtils.isEmpty(icon_url)){
			mShareImage = new UMImage(context, icon_res);
		}else{
			mShareImage = new UMImage(context, icon_url);
		}
        QZoneShareContent mContent = new QZoneShareContent();
        mContent.setShareContent(content);
        mContent.setTargetUrl(targetUrl);
        mContent.setTitle(title);
        mContent.setShareImage(mShareImage);
        mContent.setShareMedia(music);
        return mContent;
    }
}
