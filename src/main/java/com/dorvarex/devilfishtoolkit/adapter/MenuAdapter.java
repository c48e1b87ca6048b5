/*
 * Binds Menu entries to three row layouts, chosen by each entry's item type, through the library's
 * multi-item adapter. The constructor registers one layout per type, and convert fills the views
 * that layout contains.
 */
package com.dorvarex.devilfishtoolkit.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvarex.devilfishtoolkit.R;
import com.dorvarex.devilfishtoolkit.model.Menu;

import java.util.List;

public class MenuAdapter extends BaseMultiItemQuickAdapter<Menu, BaseViewHolder> {

    public MenuAdapter(List<Menu> data) {
        super(data);
        // Each item type must be registered here, because the adapter looks up the layout by the
        // value getItemType returns.
        addItemType(Menu.BANNER, R.layout.item_menu_banner);
        addItemType(Menu.NORMAL, R.layout.item_menu_normal);
        addItemType(Menu.MORE, R.layout.item_meun_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, Menu item) {
        switch (item.getItemType()) {
            case Menu.NORMAL:
                ImageView mIvIcon = helper.getView(R.id.iv_icon);
                LinearLayout mLlBody = helper.getView(R.id.ll_body);

                mIvIcon.setImageResource(item.getIcon());
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_desc, item.getDesc());
                mLlBody.setBackgroundResource(item.getBackgroundId());
                break;
            // The banner row shows icon, name and description in its own view ids, but it has no
            // background to set.
            case Menu.BANNER:
                ImageView mIvTIKTOKIcon = helper.getView(R.id.iv_tiktok_icon);

                mIvTIKTOKIcon.setImageResource(item.getIcon());
                helper.setText(R.id.tv_tiktok_name, item.getName());
                helper.setText(R.id.tv_desc, item.getDesc());
                break;
            case Menu.MORE:
                LinearLayout mLlMore = helper.getView(R.id.ll_more);
                // mutate gives this view its own drawable state. The alpha of 80 out of 255, about
                // 31 percent opacity, then does not carry over to other views sharing the same
                // background drawable.
                mLlMore.getBackground().mutate().setAlpha(80);
                break;

        }
    }
}
