/*
 * Carries out the tap and menu actions on a feed item through Android system services: copying
 * text to the clipboard, opening or sharing a file by its content URI, and dismissing an item from
 * the repository. Each action that completes reports an analytics event. Before a file is opened
 * or shared it is checked for existence. If it is gone, the item is switched to an ERROR status in
 * the app-wide repository and nothing is launched.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.heyphone.android.R;
import com.taldevo.compat.FileIntentFactory;
import com.taldevo.compat.FileUriHelper;
import com.taldevo.webphone.shareFeed.ShareFeedFactory;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.analytics.ShareFeedEvents;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;

public class DefaultItemActions implements ItemActions {
    private ShareFeedEvents events;

    public DefaultItemActions(ShareFeedEvents events) {
        this.events = events;
    }

    @Override
    public void copyText(Context context, ShareFeedItem item) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copied text", item.getContent());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
        events.onCopyText();
    }

    @Override
    public void openFile(Context context, ShareFeedItem item) {
        // For non-text items the content holds the file URI.
        Uri uri = Uri.parse(item.getContent());
        if (!FileUriHelper.fileExists(context, uri)) {
            reportFileMissing(item);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, item.getAttachment().getMimeType());
        // Lets the chosen viewer read the URI without holding its own permission to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_file)));
        events.onOpenFile();
    }

    @Override
    public void shareFile(Context context, ShareFeedItem item) {
        // Text items have no file to share, so nothing happens and no event is sent.
        if (item.getType() == ShareFeedItem.ItemType.TEXT) {
            return;
        }
        Uri uri = Uri.parse(item.getContent());
        if (!FileUriHelper.fileExists(context, uri)) {
            reportFileMissing(item);
            return;
        }

        Intent intent = FileIntentFactory.createIntent(item.getAttachment().getMimeType(), uri);
        context.startActivity(intent);
        events.onShareFile();
    }

    @Override
    public void dismissItem(ShareItemRepository list, ShareFeedItem item, int position) {
        // Removal is by position, so position must match the item's current index in list.
        list.removeItem(position);
        events.onRemoveMessage(item.getStatus().getState().name());
    }

    private void reportFileMissing(ShareFeedItem item) {
        ShareItemRepository itemsList = ShareFeedFactory.getRepository();
        // The status is ERROR with progress 0 and FILE_DOES_NOT_EXIST. The item is found by local
        // id in the repository from ShareFeedFactory, not in a repository passed in.
        ShareFeedItem.Status status = new ShareFeedItem.Status(ShareFeedItem.Status.State.ERROR, 0,
                new ShareFeedItem.Status.ErrorInfo(ShareFeedItem.Status.ErrorInfo.ErrorKind.FILE_DOES_NOT_EXIST,
                        ShareFeedErrors.getErrorStringRes(ShareFeedErrors.ShareErrorCode.FILE_DOES_NOT_EXIST)));
        itemsList.updateItem(itemsList.indexOfId(item.getLocalId()), status);
    }

}
