package com.ning.freeclick.Bean;

/**
 * 媒体按键事件
 */
public class MediaTypeBean {
    private MediaType mediaType;

    public MediaTypeBean(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public enum MediaType {
        paly, pause, pre, next, volume_up, volume_down
    }
}
