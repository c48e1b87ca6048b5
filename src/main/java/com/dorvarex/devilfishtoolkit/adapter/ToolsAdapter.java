/*
 * Shows each waste-sorting result, held as a JSON object, as one row with a category icon and a
 * "name:type" label.
 */
package com.dorvarex.devilfishtoolkit.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvarex.devilfishtoolkit.R;

import java.util.List;

import org.json.JSONObject;

public class ToolsAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private Context mContext;

    public ToolsAdapter(Context mContext, List<JSONObject> data) {
        super(R.layout.item_tools, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {

        ImageView mIvLogo = helper.getView(R.id.iv_logo);
        // getString throws when a key is absent. A missing goodsType skips both icon and label,
        // while a missing goodsName skips only the label. The error is printed, not rethrown.
        try {
            // The icon is chosen by goodsType, and the two recyclable labels share rub_4. A type
            // matching none of the five labels sets no image.
            if ("干垃圾".equals(item.getString("goodsType"))) {
                mIvLogo.setImageResource(R.mipmap.rub_3);
            } else if ("湿垃圾".equals(item.getString("goodsType"))) {
                mIvLogo.setImageResource(R.mipmap.rub_1);
            } else if ("可回收垃圾".equals(item.getString("goodsType"))) {
                mIvLogo.setImageResource(R.mipmap.rub_4);
            } else if ("可回收物".equals(item.getString("goodsType"))) {
                mIvLogo.setImageResource(R.mipmap.rub_4);
            } else if ("有害垃圾".equals(item.getString("goodsType"))) {
                mIvLogo.setImageResource(R.mipmap.rub_2);
            }
            // For goodsName "x" and goodsType "t", the label reads "x:t".
            helper.setText(R.id.tv_goods_name, item.getString("goodsName") + ":" + item.getString("goodsType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
