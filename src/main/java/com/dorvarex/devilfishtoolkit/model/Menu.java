/*
 * Describes one tool entry in a multi-type list and holds the app's fixed tool catalogue.
 * getItemType returns the row's type (NORMAL, BANNER or MORE) so a multi-item adapter can pick a
 * layout for each row. The static block runs once, when the class loads, and fills four shared
 * lists: a combined list and three category lists. Each list ends with a MORE entry. A tool is
 * identified across lists by its toolsType key string.
 */
package com.dorvarex.devilfishtoolkit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorvarex.devilfishtoolkit.R;

import java.util.ArrayList;
import java.util.List;

public class Menu implements MultiItemEntity {
    /**
     * item type
     */
    public static final int NORMAL = 0;
    public static final int BANNER = 1;
    public static final int MORE = 2;

    private String name;
    private String desc;
    /**
     * Key that identifies the tool, such as "tiktok" or "qr"; the same key appears in the combined
     * list and in its category list.
     */
    private String toolsType;
    /**
     * The NORMAL default never survives, because the only constructor always overwrites it.
     */
    private int type = NORMAL;
    /**
     * Icon resource id; MORE entries pass 0, meaning they have no icon.
     */
    private int icon;
    private int backgroundId;

    /**
     * These lists are public, mutable and static, so a change made by any caller is seen
     * everywhere they are read.
     */
    public static List<Menu> allData = new ArrayList<>();
    public static List<Menu> videoData = new ArrayList<>();
    public static List<Menu> liveData = new ArrayList<>();
    public static List<Menu> practicalData = new ArrayList<>();


    static {
        // Only this entry in the combined list is a BANNER; the same tool is added as NORMAL in
        // videoData.
        allData.add(new Menu("抖音视频解析", "获取去水印的下载链接", BANNER, R.mipmap.tiktok, R.drawable.shape_gradient_01, "tiktok"));
        allData.add(new Menu("哔哩哔哩视频解析", "获取下载链接", NORMAL, R.mipmap.blibli, R.drawable.shape_gradient_02, "bilibili"));
        allData.add(new Menu("生成二维码", "生成二维码图片", NORMAL, R.mipmap.qr_code, R.drawable.shape_gradient_03, "qr"));
        allData.add(new Menu("URL生成短链接", "长链接生成段链接", NORMAL, R.mipmap.link, R.drawable.shape_gradient_04, "url"));
        allData.add(new Menu("身份证归属地信息", "身份证查询", NORMAL, R.mipmap.id_card, R.drawable.shape_gradient_05, "id_card"));
        allData.add(new Menu("垃圾分类查询", "垃圾分类", NORMAL, R.mipmap.rubbish, R.drawable.shape_gradient_02, "rubbish"));

        // Each list closes with a MORE entry that has icon 0, so a layout that draws the icon must
        // handle an id of 0.
        allData.add(new Menu("更多", "更多工具开发中...", MORE, 0, R.drawable.shape_gradient_03, "more"));


        videoData.add(new Menu("抖音视频解析", "获取去水印的下载链接", NORMAL, R.mipmap.tiktok, R.drawable.shape_gradient_01, "tiktok"));
        videoData.add(new Menu("哔哩哔哩视频解析", "获取下载链接", NORMAL, R.mipmap.blibli, R.drawable.shape_gradient_02, "bilibili"));

        videoData.add(new Menu("更多", "更多工具开发中...", MORE, 0, R.drawable.shape_gradient_03, "more"));

        liveData.add(new Menu("垃圾分类查询", "垃圾分类", NORMAL, R.mipmap.rubbish, R.drawable.shape_gradient_02, "rubbish"));

        liveData.add(new Menu("更多", "更多工具开发中...", MORE, 0, R.drawable.shape_gradient_03, "more"));

        practicalData.add(new Menu("生成二维码", "生成二维码图片", NORMAL, R.mipmap.qr_code, R.drawable.shape_gradient_03, "qr"));
        practicalData.add(new Menu("URL生成短链接", "长链接生成段链接", NORMAL, R.mipmap.link, R.drawable.shape_gradient_04, "url"));
        practicalData.add(new Menu("身份证归属地信息", "身份证查询", NORMAL, R.mipmap.id_card, R.drawable.shape_gradient_05, "id_card"));

        practicalData.add(new Menu("更多", "更多工具开发中...", MORE, 0, R.drawable.shape_gradient_03, "more"));
    }


    /**
     * Argument order is name, desc, type, icon, backgroundId, toolsType; the three int parameters
     * sit next to each other, so swapping them still compiles.
     */
    public Menu(String name, String desc, int type, int icon, int backgroundId, String toolsType) {
        this.name = name;
        this.desc = desc;
        this.type = type;
        this.icon = icon;
        this.backgroundId = backgroundId;
        this.toolsType = toolsType;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public String getToolsType() {
        return toolsType;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
