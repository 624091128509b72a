/*
 * Data holder for the server settings, with one getter and setter per field. Every field stays
 * null until it is set, so any getter may return null. levelanchor is the list that
 * CommonAppConfig.getAnchorLevel searches by levelid; that method also copes with this list being
 * null.
 */
package com.pelbelia.common.bean;

import java.util.List;

/**
 * 服务器下发的配置
 */
public class ConfigBean {

    private String coinName;//钻石名称
    private String videoQiNiuHost;//上传文件的访问地址前缀
    private String liveShareDes;//直播分享话术
    private String downloadApkUrl;//下载地址
    private String liveWxShareUrl;//直播微信分享地址
    private List<LevelBean> levelanchor;//主播等级

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getVideoQiNiuHost() {
        return videoQiNiuHost;
    }

    public void setVideoQiNiuHost(String videoQiNiuHost) {
        this.videoQiNiuHost = videoQiNiuHost;
    }

    public String getLiveShareDes() {
        return liveShareDes;
    }

    public void setLiveShareDes(String liveShareDes) {
        this.liveShareDes = liveShareDes;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    public String getLiveWxShareUrl() {
        return liveWxShareUrl;
    }

    public void setLiveWxShareUrl(String liveWxShareUrl) {
        this.liveWxShareUrl = liveWxShareUrl;
    }

    public List<LevelBean> getLevelanchor() {
        return levelanchor;
    }

    public void setLevelanchor(List<LevelBean> levelanchor) {
        this.levelanchor = levelanchor;
    }
}
