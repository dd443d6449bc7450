/*
 * Builds a popup menu anchored to a feed row and routes the chosen entry to ItemActions. The menu
 * resource depends on the item: a failed item gets the failure menu whatever its type, then text
 * items get the text menu, and everything else gets the file menu.
 */
package com.taldevo.webphone.shareFeed.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.heyphone.android.R;
import com.taldevo.webphone.shareFeed.ShareFeedFactory;
import com.taldevo.webphone.shareFeed.presenter.ItemActions;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

public class ItemMenu
{
    private final ItemActions shareFeedActions;

    public ItemMenu(ItemActions shareFeedActions)
    {
        this.shareFeedActions = shareFeedActions;
    }

    public void show(Context context, ShareFeedItem item, View v, int position)
    {
        PopupMenu menu = new PopupMenu(context, v, Gravity.START);

        MenuInflater inflater = menu.getMenuInflater();

        if (item.getStatus().getState() == ShareFeedItem.Status.State.ERROR)
        {
            inflater.inflate(R.menu.menu_for_fail_item, menu.getMenu());
        }
        else if (item.getType() == ShareFeedItem.ItemType.TEXT)
        {
            inflater.inflate(R.menu.menu_for_text, menu.getMenu());
        }
        else
        {
            inflater.inflate(R.menu.menu_for_file, menu.getMenu());
        }

        // The item, position and context are captured here, so a later selection acts on the row
        // as it was when the menu opened.
        menu.setOnMenuItemClickListener((MenuItem menuItem) -> onMenuItemSelected(item, position, context, menuItem));

        menu.show();
    }

    /**
     * Ids not listed are ignored. Removal goes through the repository from ShareFeedFactory with
     * the captured position, and the method returns false for every id.
     */
    private boolean onMenuItemSelected(ShareFeedItem item, int position, Context context, MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case R.id.copy:
                shareFeedActions.copyText(context, item);
                break;

            case R.id.share:
                shareFeedActions.shareFile(context, item);
                break;

            case R.id.open:
                shareFeedActions.openFile(context, item);
                break;

            case R.id.remove:
                shareFeedActions.dismissItem(ShareFeedFactory.getRepository(),
                        item,
                        position);
                break;
        }

        return false;
    }
}
