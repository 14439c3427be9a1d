/*
 * Holds the app's fixed settings as public static final fields: a debug switch, the music endpoint
 * and its request parameter names, music cache limits, and notification button flags and intent
 * action strings.
 */
package com.zalretec.free.config;

public class Constants {

    /***************
     * 调试日志开关  *
     ***************/
    public static final boolean DEBUG = true;

    /*********
     * 网络相关
     *********/

    /**
     * 接口网址
     */
    public static final String MUSIC_URL = "http://m.songsource.example/music.php";

    /**
     * 网络请求失败重试次数
     */
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * 获取音乐模块
     */
    public static final String MODULE_PARAM = "m";

    /**
     * 是否显示音乐种类
     */
    public static final String PARAM_SHOW_GENRES = "show_genres";

    /**
     * 音乐种类标签数量, 默认为 10 个
     */
    public static final String PARAM_LIMIT = "limit";
    /**
     * The default is kept as a String, not an int, so it has the same type as the parameter name
     * it pairs with. PARAM_LIMIT holds only the name "limit".
     */
    public static final String DEFAULT_LIMIT = "10";

    /**
     * Name of the paging parameter. Unlike PARAM_LIMIT, it has no default value here.
     */
    public static final String PARAM_OFFSET = "offset";

    /**
     * 缓存文件的下载链接，音乐文件 url 的 md5 为 key
     */
    public static final String PARAM_MEDIA_URL = "media_url";

    /*************
     * 缓存相关
     *************/

    /**
     * 音乐文件缓存的有效天数
     */
    public static final long CACHE_EXPIRE_DAYS = 7;
    /**
     * A day count, typed long like CACHE_EXPIRE_DAYS. The trimCache method in CacheManager reads
     * neither value; it trims on row count and free space instead.
     */
    public static final long MIN_CACHE_DAYS = 1;

    /**
     * 音乐缓存最大大小 20MB
     */
    public static final long MAX_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * 最多保存的音乐文件数目
     */
    public static final int MAX_TRACKS = 50;
    /**
     * 每次缓存超过, 或空间不足时删除的批次数目，默认每次删除 10 条
     */
    public static final int MAX_CLEAN_BATCH = 10;

    /*********
     * 通知相关
     *********/

    /**
     * 通知上的按钮参数名
     */
    public static final String EXTRA_BUTTON_FLAG = "intent_button_flag";

    /**
     * 通知按钮 flag 上一曲 0
     */
    public static final int BUTTON_PREV = 0;
    /**
     * 通知按钮 flag 播放/暂停 1
     */
    public static final int BUTTON_PLAY_PAUSE = 1;
    /**
     * 通知按钮 flag 下一曲 2
     */
    public static final int BUTTON_NEXT = 2;

    /**
     * 上一曲
     */
    public static final String ACTION_PREV = "com.zalretec.free.prev";
    /**
     * 播放/暂停
     */
    public static final String ACTION_PLAY_PAUSE = "com.zalretec.free.playpause";
    /**
     * 下一曲
     */
    public static final String ACTION_NEXT = "com.zalretec.free.next";
    /**
     * 关闭服务
     */
    public static final String ACTION_CLOSE = "com.zalretec.free.close";

    /**
     * Holds notification button flag values, not ACTION_ strings. BUTTON_NEXT, whose value is 2,
     * is its only entry.
     */
    public static final int[] COMPACT_ACTIONS = {BUTTON_NEXT};
}
