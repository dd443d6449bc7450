/*
 * Renders the share feed in a RecyclerView, one row_share_feed row per ShareFeedItem. Each bind
 * first lays out the content by item type. It then decides whether to show the source header by
 * comparing the item with the one before it. Last it applies the status-driven parts in a fixed
 * order: center action, progress, menu, background, error text and date. Row, menu and
 * center-button clicks go to an optional ItemActionListener, and setItems reports each new list to
 * an optional DataChangeListener.
 */
package com.taldevo.webphone.shareFeed.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.heyphone.android.R;
import com.taldevo.compat.DateFormatter;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.connection.DeviceNameProvider;
import com.taldevo.webphone.services.image.ImageLoader;
import com.taldevo.webphone.shareFeed.utils.MimeTypes;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

import java.util.ArrayList;
import java.util.List;

public class ShareFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Callbacks for row interactions; each one is skipped while no listener is set.
     */
    public interface ItemActionListener
    {
        void onItemClick(Context context, ShareFeedItem item);

        void onItemMenu(Context context, ShareFeedItem item, View view, int position);

        void onItemRetry(ShareFeedItem item);
    }

    public interface DataChangeListener
    {
        void onDataChanged(List<ShareFeedItem> items);
    }

    /**
     * May be null, in which case the adapter reports zero items; the list is held, not copied.
     */
    private List<ShareFeedItem> items;

    private ImageLoader imageLoader;
    /**
     * Supply the display names shown beside PC and PHONE headers; they are read again on every
     * render.
     */
    private DeviceNameProvider pcName;
    private DeviceNameProvider phoneName;

    private ItemActionListener itemActionListener;
    private static final String TAG = "c";
    private DataChangeListener dataChangeListener;

    public ShareFeedAdapter(List<ShareFeedItem> items, ImageLoader imageLoader,
                            DeviceNameProvider pcName, DeviceNameProvider phoneName)
    {
        this.items = items;
        this.imageLoader = imageLoader;
        this.pcName = pcName;
        this.phoneName = phoneName;
    }

    /**
     * Replaces the list and hands the listener a copy, so the listener cannot change the adapter's
     * list through it; this method does not itself call any notify method on the adapter.
     */
    public void setItems(List<ShareFeedItem> items)
    {
        this.items = items;
        if (dataChangeListener != null)
        {
            dataChangeListener.onDataChanged(new ArrayList<>(this.items));
        }
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<ShareFeedItem> getItems()
    {
        return items;
    }

    public void setItemActionListener(ItemActionListener itemActionListener)
    {
        this.itemActionListener = itemActionListener;
    }

    public void setDataChangeListener(DataChangeListener listener)
    {
        this.dataChangeListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share_feed, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Holders come from onCreateViewHolder, which always builds an ItemViewHolder, so the cast
        // succeeds.
        ItemViewHolder hld = (ItemViewHolder) holder;
        ShareFeedItem item = items.get(position);

        renderItem(item, hld, position);

        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // this bind's item and position.
        hld.contentLayout.setOnClickListener(v -> notifyItemClick(item, v));
        hld.menuButton.setOnClickListener(v -> notifyItemMenu(item, hld, position, v));
        hld.centerActionButton.setOnClickListener(v -> notifyItemRetry(item, v));
    }

    private void notifyItemClick(ShareFeedItem item, View v)
    {
        if (itemActionListener != null)
        {
            itemActionListener.onItemClick(v.getContext(), item);
        }
    }

    private void notifyItemMenu(ShareFeedItem item, ItemViewHolder holder, int position, View v)
    {
        if (itemActionListener != null)
        {
            // The menu button is the popup anchor, and the position is the one captured at bind
            // time.
            itemActionListener.onItemMenu(v.getContext(), item, holder.menuButton, position);
        }
    }

    private void notifyItemRetry(ShareFeedItem item, View v)
    {
        if (itemActionListener != null)
        {
            itemActionListener.onItemRetry(item);
        }
    }

    /**
     * Steps run in order, and later steps can override earlier ones: renderCenterAction calls
     * showFileRow for retryable or in-progress items, so such a TEXT item ends with its text
     * hidden and cleared.
     */
    private void renderItem(ShareFeedItem item, ItemViewHolder hld, int position)
    {
        Logger.debug(TAG, "renderItem item: " + item.toString());

        switch (item.getType())
        {
            case TEXT:
                showTextRow(hld);
                hld.contentText.setText(item.getContent());
                // Linkify.ALL turns web addresses, email addresses, phone numbers and map
                // addresses into links.
                Linkify.addLinks(hld.contentText, Linkify.ALL);
                break;

            case FILE_IMAGE:
            case FILE_VIDEO:
                // Image and video rows load a thumbnail, while generic and audio rows show an icon
                // chosen from the MIME type.
                showFileRow(hld);
                renderMedia(item, hld);
                break;

            case FILE_GENERIC:
            case FILE_AUDIO:
                showFileRow(hld);
                renderGenericIcon(item, hld);
                break;
        }

        boolean showSource = true;

        // Consecutive items from the same source share one header. For sources PC, PC, PHONE,
        // position 0 shows PC, position 1 hides the header and position 2 shows PHONE.
        if(position > 0)
        {
            ShareFeedItem.Source prevSource =
                    items.get(position - 1).getSource();
            if(item.getSource() == prevSource)
            {
                showSource = false;
                // INVISIBLE keeps the icon's space so grouped rows stay aligned, while GONE
                // removes the name from the layout.
                hld.sourceIcon.setVisibility(View.INVISIBLE);
                hld.sourceName.setVisibility(View.GONE);
            }
            else
            {
                renderSource(item.getSource(), hld);
            }
        }
        else
        {
            // first item - always show source
            renderSource(item.getSource(), hld);
        }

        renderCenterAction(item, hld);
        renderProgress(item, hld);
        renderMenuVisibility(item, hld);
        // showSource decides whether a text bubble gets its triangle.
        renderBackground(item, hld, showSource);
        renderErrorText(item, hld);
        renderDate(item, hld);
    }

    private void renderDate(ShareFeedItem item, ItemViewHolder hld)
    {
        String date = DateFormatter.format(item.getTimestamp());
        hld.dateText.setText(date);
    }

    private void renderErrorText(ShareFeedItem item, ItemViewHolder holder)
    {
        // Both states rely on the status carrying a non-null error, whose message resource is
        // shown.
        if (item.isRetryable() || item.isFileMissing())
        {
            holder.errorIcon.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorText.setText(item.getStatus().getError().getMessageRes());
        }
        else
        {
            holder.errorText.setVisibility(View.GONE);
            holder.errorIcon.setVisibility(View.GONE);
        }
    }

    private void renderProgress(ShareFeedItem item, ItemViewHolder holder)
    {
        if (item.isInProgress())
        {
            holder.progressBar.setVisibility(View.VISIBLE);
            // The animated setProgress(int, boolean) overload exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                holder.progressBar.setProgress(item.getStatus().getProgress(), true);
            }
            else
            {
                holder.progressBar.setProgress(item.getStatus().getProgress());
            }
        }
        else
        {
            // INVISIBLE rather than GONE keeps the row height the same when progress ends.
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void renderMenuVisibility(ShareFeedItem item, ItemViewHolder holder)
    {
        if (item.isInProgress())
        {
            holder.menuButton.setVisibility(View.GONE);
        }
        else
        {
            holder.menuButton.setVisibility(View.VISIBLE);
        }
    }

    private void renderCenterAction(ShareFeedItem item, ItemViewHolder holder)
    {
        // The checks run in priority order: retry, then missing file, then in progress. An item
        // that matches several gets only the first. The missing-file case shows the attachment
        // name and does not switch to the file row.
        if (item.isRetryable())
        {
            holder.centerActionContainer.setVisibility(View.VISIBLE);
            holder.centerActionButton.setImageResource(R.drawable.feed_retry);
            holder.centerActionText.setText("");
            showFileRow(holder);
        }
        else if (item.isFileMissing())
        {
            holder.centerActionContainer.setVisibility(View.VISIBLE);
            holder.centerActionButton.setImageResource(R.drawable.feed_no_file_alert);
            String name = item.getAttachment().getName();
            holder.centerActionText.setText(name);

        }
        else if (item.isInProgress())
        {
            holder.centerActionContainer.setVisibility(View.VISIBLE);
            holder.centerActionButton.setImageResource(R.drawable.feed_cancel);
            holder.centerActionText.setText("");
            showFileRow(holder);
        }
        else
        {
            holder.centerActionContainer.setVisibility(View.GONE);
        }
    }

    private void renderBackground(ShareFeedItem item, ItemViewHolder holder, boolean showSource)
    {
       // The triangle is drawn only for TEXT items that show their source header; the ERROR case
       // below turns it off again.
       boolean isTriangle = item.getType() == ShareFeedItem.ItemType.TEXT && showSource;
       int triangleBackground = isTriangle ? R.drawable.share_feed_item_text_background_triangle
               : R.drawable.share_feed_item_text_background;

       int bgColor = 0;
        int fileBackground = triangleBackground;
       holder.failImage.setVisibility(View.GONE);
        // Tints are reset first because a recycled holder may still carry the previous item's
        // tint.
        holder.triangleView.setBackgroundTintList(null);
        holder.contentLayout.setBackgroundTintList(null);

        // Example: a PENDING TEXT item with its header shown keeps the triangle drawable and gets
        // both views tinted feed_pending_item_bg. An ERROR item gets the error drawable with no
        // tint, since bgColor stays 0.
        switch (item.getStatus().getState())
        {
            case ERROR:
                isTriangle = false;
                fileBackground = R.drawable.share_feed_item_error_background;
                // Only image and video rows get the full-size overlay image in the error and
                // pending states.
                if (item.getType() == ShareFeedItem.ItemType.FILE_IMAGE ||
                        item.getType() == ShareFeedItem.ItemType.FILE_VIDEO)
                {
                    holder.failImage.setVisibility(View.VISIBLE);
                    holder.failImage.setImageResource(R.drawable.share_feed_video_item_error_background);
                }
                break;
            case PENDING:
            case DOWNLOADING:
                bgColor = R.color.feed_pending_item_bg;
                if (item.getType() == ShareFeedItem.ItemType.FILE_IMAGE ||
                        item.getType() == ShareFeedItem.ItemType.FILE_VIDEO)
                {
                    holder.failImage.setVisibility(View.VISIBLE);
                    holder.failImage.setImageResource(R.drawable.share_feed_video_item_pending_background);
                }
                break;
            default:
            // Every other state uses the normal item colour.
            bgColor = R.color.feed_item_bg;
                break;
        }

        holder.triangleView.setVisibility(isTriangle ? View.VISIBLE : View.INVISIBLE);

        // Image and video rows drop the content background and tint and put a top shadow behind
        // the menu, so the background and colour computed above go unused for them.
        if (item.getType() == ShareFeedItem.ItemType.FILE_VIDEO ||
                item.getType() == ShareFeedItem.ItemType.FILE_IMAGE)
        {
            holder.menuContainer.setBackgroundResource(R.drawable.top_shadow);
            holder.contentLayout.setBackground(null);
        }
        else
        {
            holder.menuContainer.setBackground(null);
            holder.contentLayout.setBackgroundResource(fileBackground);
            if (bgColor != 0)
            {
                holder.triangleView.setBackgroundTintList(
                        ContextCompat.getColorStateList(
                                holder.triangleView.getContext(),
                                bgColor));
                holder.contentLayout.setBackgroundTintList(
                        ContextCompat.getColorStateList(
                                holder.contentLayout.getContext(),
                                bgColor));
            }
        }
    }

    /**
     * Makes the header visible; a source other than PC or PHONE is shown with whatever icon and
     * name the holder kept from an earlier bind.
     */
    private void renderSource(ShareFeedItem.Source source, ItemViewHolder hld)
    {
        hld.sourceIcon.setVisibility(View.VISIBLE);
        hld.sourceName.setVisibility(View.VISIBLE);

        if (source == ShareFeedItem.Source.PC)
        {
            hld.sourceIcon.setImageResource(R.drawable.ic_laptop);
            hld.sourceName.setText(pcName.getName());
        }
        else if (source == ShareFeedItem.Source.PHONE)
        {
            hld.sourceIcon.setImageResource(R.drawable.ic_phone);
            hld.sourceName.setText(phoneName.getName());
        }
    }

    private void showTextRow(ItemViewHolder hld)
    {
        hld.contentText.setVisibility(View.VISIBLE);
        hld.contentImage.setVisibility(View.GONE);
        hld.playIcon.setVisibility(View.GONE);
    }

    /**
     * The text is cleared because the holder may have shown a text item before.
     */
    private void showFileRow(ItemViewHolder hld)
    {
        hld.contentText.setVisibility(View.GONE);
        hld.contentText.setText("");
        hld.contentImage.setVisibility(View.VISIBLE);
        hld.playIcon.setVisibility(View.GONE);
    }

    /**
     * The content is read as a URI; an empty or null content string falls back to the MIME icon.
     */
    private void renderMedia(ShareFeedItem item, ItemViewHolder hld)
    {
        Uri uri = null;
        if (!TextUtils.isEmpty(item.getContent()))
        {
            uri = Uri.parse(item.getContent());
        }

        if (item.getType() == ShareFeedItem.ItemType.FILE_VIDEO ||
                item.getType() == ShareFeedItem.ItemType.FILE_IMAGE)
        {
            if (uri != null)
            {
                hld.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.LoadOptions options = new ImageLoader.LoadOptions();
                // getDimension returns pixels as a float, and the cast drops the fraction.
                options.cornerRadius = (int) hld.itemView.getContext().getResources().getDimension(R.dimen.feed_item_round_radius);
                imageLoader.loadImage(uri, hld.contentImage, options);

                if (item.getType() == ShareFeedItem.ItemType.FILE_VIDEO)
                {
                    // showFileRow hides the play icon, so it appears only for a video with a
                    // content URI.
                    hld.playIcon.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                renderGenericIcon(item, hld);
            }
        }
        else
        {
            // Reached only if this method is called for a type other than image or video.
            renderGenericIcon(item, hld);
        }
    }

    /**
     * Relies on the item having an attachment; a null MIME type yields the generic icon.
     */
    private void renderGenericIcon(ShareFeedItem item, ItemViewHolder hld)
    {
        hld.contentImage.setImageResource(MimeTypes.getFileIcon(item.getAttachment().getMimeType()));
        hld.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up each child view once when a row is inflated, so later binds reuse the references.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        ImageView sourceIcon;
        TextView contentText;
        TextView sourceName;
        ImageView contentImage;
        ImageView playIcon;
        ProgressBar progressBar;
        View contentLayout;
        ImageView menuButton;
        ImageView failImage;
        View centerActionContainer;
        TextView centerActionText;
        ImageView centerActionButton;
        TextView errorText;
        ImageView errorIcon;
        TextView dateText;
        View menuContainer;
        View triangleView;

        ItemViewHolder(View v)
        {
            super(v);
            sourceIcon = v.findViewById(R.id.imgSource);
            contentText = v.findViewById(R.id.txtContent);
            sourceName = v.findViewById(R.id.txtSourceName);
            contentImage = v.findViewById(R.id.imgContent);
            playIcon = v.findViewById(R.id.imgPlayVideo);
            progressBar = v.findViewById(R.id.progressBar);
            contentLayout  = v.findViewById(R.id.lytContent);
            menuButton  = v.findViewById(R.id.itemMenu);
            failImage = v.findViewById(R.id.imgContentFail);
            centerActionContainer = v.findViewById(R.id.centerActionBtnContainer);
            centerActionButton = v.findViewById(R.id.centerActionBtn);
            centerActionText = v.findViewById(R.id.centerActionText);
            errorText = v.findViewById(R.id.errorText);
            errorIcon = v.findViewById(R.id.errorIcon);
            dateText = v.findViewById(R.id.date);
            menuContainer = v.findViewById(R.id.itemMenuContainer);
            triangleView = v.findViewById(R.id.viewTriangle);
        }
    }
}
