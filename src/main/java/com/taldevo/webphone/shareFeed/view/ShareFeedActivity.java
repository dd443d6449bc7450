/*
 * Screen that gathers text and files to share, shows the shared-item feed, and hands both to a
 * SharePresenter. onCreate builds the presenter, adapter and listeners. Share intents and
 * file-picker results are turned into ShareFeedItem lists and passed to presenter.addItems. The
 * presenter reports back through the PresenterView callbacks, which swap the adapter's list and
 * notify it on the main thread. The send button's enabled state combines NetworkMonitor and
 * PairingGate callbacks through the awaitingPairing flag, while its selected state marks that
 * something is ready to send. The presenter is attached in onResume, onNewIntent and
 * onActivityResult, and detached in onPause.
 */
package com.taldevo.webphone.shareFeed.view;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyphone.android.R;
import com.taldevo.compat.FileIntentFactory;
import com.taldevo.webphone.helpers.NotificationChannels;
import com.taldevo.webphone.boarding.ui.BoardingActivity;
import com.taldevo.webphone.connection.ConnectionLabelProvider;
import com.taldevo.webphone.connection.DefaultDeviceName;
import com.taldevo.webphone.services.image.ImageLoader;
import com.taldevo.webphone.services.image.ImageLoaderProvider;
import com.taldevo.webphone.services.state.PairingGate;
import com.taldevo.webphone.services.state.StateManagerImpl;
import com.taldevo.webphone.settings.SettingsInfoActivity;
import com.taldevo.webphone.shareFeed.ShareFeedFactory;
import com.taldevo.webphone.shareFeed.PipelineFactory;
import com.taldevo.webphone.shareFeed.data.ServicesProvider;
import com.taldevo.webphone.shareFeed.alerts.AlertFactory;
import com.taldevo.webphone.shareFeed.alerts.AlertFactory.AlertType;
import com.taldevo.webphone.shareFeed.presenter.ConnectionSender;
import com.taldevo.webphone.shareFeed.presenter.ItemListenerSource;
import com.taldevo.webphone.shareFeed.presenter.NotificationSender;
import com.taldevo.webphone.shareFeed.presenter.SharePresenter;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode;
import com.taldevo.webphone.shareFeed.utils.MimeTypes;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.util.NetworkMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The same instance is registered as the network listener, the pairing callback and the
 * presenter's view, so all three kinds of callback land here.
 */
public class ShareFeedActivity extends AppCompatActivity implements NetworkMonitor.NetworkListener, PairingGate.PairingCallback, SharePresenter.PresenterView {

    /**
     * onActivityResult matches this code to recognise the result of the picker started in
     * onStopped.
     */
    private static final int REQUEST_CODE_FILE = 100;

    private static final String LOG_TAG = "e";
    private EditText messageInput;
    private ImageView sendButton;
    private ImageView emptyListImage;
    private ViewGroup thumbnailContainer;
    private RecyclerView.LayoutManager layoutManager;
    private ShareFeedAdapter adapter;
    private SharePresenter presenter;
    private ImageLoader imageLoader;
    private ErrorMessagePresenter errorView;
    private NetworkMonitor connectionMonitor;
    private PairingGate pairingMonitor;
    /**
     * Set by onScanComplete and cleared by onPairChange(true) and on every onResume;
     * setSendEnabled reads it so a network reconnect cannot re-enable sending while pairing is
     * still pending.
     */
    private boolean awaitingPairing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_feed);
        emptyListImage = findViewById(R.id.imgEmptyList);
        messageInput = findViewById(R.id.editTextMessage);
        sendButton = findViewById(R.id.btnSend);
        RecyclerView recyclerView = findViewById(R.id.listItems);
        thumbnailContainer = findViewById(R.id.lytThumbnail);
        ImageView settings = findViewById(R.id.settings);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes do not trigger a relayout of the list view itself.
        recyclerView.setHasFixedSize(true);

        imageLoader = ImageLoaderProvider.create(getApplicationContext());

        ServicesProvider provider = new ServicesProvider();
        StateManagerImpl stateManager = StateManagerImpl.getInstance();
        // A single ServicesProvider instance is shared by the pipeline, the ConnectionSender and
        // the presenter.
        presenter = new SharePresenter(ShareFeedFactory.getRepository(), NotificationChannels.getTransferChannel(getApplicationContext()),
                PipelineFactory.createPipeline(provider), provider, new ConnectionSender(provider),
                new NotificationSender(getApplicationContext()), ShareFeedFactory.createStoreBackend(getApplicationContext()), stateManager);

        // The controller built around the presenter supplies the item action listener that is set
        // on the adapter below.
        ItemListenerSource source = ShareFeedFactory.createFeedController(getApplicationContext(), presenter);

        ConnectionLabelProvider nameProvider = new ConnectionLabelProvider(getApplicationContext());
        DefaultDeviceName defaultDeviceName = new DefaultDeviceName();

        // The adapter starts with the presenter's current items; later callbacks replace this list
        // through setItems.
        adapter = new ShareFeedAdapter(presenter.getItems(), imageLoader, nameProvider, defaultDeviceName);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading between old and new views.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);

        sendButton.setOnClickListener(this::onSendClicked);
        findViewById(R.id.btnAttach).setOnClickListener(this::onAttachClicked);

        adapter.setItemActionListener(source.getListener());
        // Changes in the adapter's data are fed back into the presenter's send-state logic.
        adapter.setDataChangeListener(presenter::updateSendState);
        // Attaching before handleIntent means the view is already registered when the intent's
        // items reach presenter.addItems.
        presenter.attach(this);
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        messageInput.setOnEditorActionListener(this::onEditorAction);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is marked selected exactly when the input holds text; for example,
                // deleting the last character gives "" and deselects it.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    sendButton.setSelected(false);
                } else {
                    sendButton.setSelected(true);
                }
            }
        });
        settings.setOnClickListener(this::onSettingsClicked);
        // The status view controller is driven by this activity's lifecycle events.
        getLifecycle().addObserver(new SessionIndicatorViewController(findViewById(R.id.connectionStatusView)));
        errorView = new ErrorMessagePresenter(findViewById(R.id.errorMsg));
        // Both monitors are only created here; they are started in onResume and stopped in
        // onPause.
        connectionMonitor = new NetworkMonitor();
        pairingMonitor = new PairingGate();
    }

    private void onSendClicked(View view) {
        sendMessage();
    }

    private void onAttachClicked(View view) {
        // The attach button does not open the picker itself; it goes through presenter.onStop, and
        // the picker is launched from onStopped.
        presenter.onStop();
    }

    /* Act on the action button in the keyboard */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Detect when the keyboard's Go action is pressed
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Routes the keyboard action through the same click listener as the button, so both
            // paths run sendMessage.
            sendButton.performClick();
            return true;
        }
        // Returning false leaves every other editor action to the default handling.
        return false;
    }

    private void onSettingsClicked(View view) {
        startActivity(new Intent(getApplicationContext(), SettingsInfoActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-attaches before handling the new intent, so the presenter has a view when items are
        // added.
        presenter.attach(this);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        Uri extraStream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        // A single share needs a non-empty MIME type. Text with a "text/..." type goes into the
        // input box rather than the feed. Otherwise a stream URI becomes a feed item, so
        // "image/png" with a stream adds one image item.
        if (Intent.ACTION_SEND.equals(action) && !TextUtils.isEmpty(type)) {
            if (!TextUtils.isEmpty(text) && type.startsWith("text/")) {
                //handle text sharing - set text in the input
                messageInput.setText(text);
                sendButton.setSelected(true);
            } else if (extraStream != null) {
                //handle single resource sharing
                addShareItem(new ShareFeedItem(MimeTypes.getFileType(type), ShareFeedItem.Source.PHONE, extraStream.toString()));
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // handleClipData reads the clip data directly, so it is only called when the sender set it.
            if (intent.getClipData() != null) {
                handleClipData(intent.getClipData());
            }
        }
    }

    private void sendMessage() {
        // Null or empty input is submitted as "", so submitText never receives null.
        String message = TextUtils.isEmpty(messageInput.getText()) ? "" : messageInput.getText().toString();
        presenter.submitText(message);
        sendButton.setSelected(false);
        // Clearing the text also fires afterTextChanged, which deselects the button a second time.
        messageInput.setText(null);
        messageInput.clearFocus();
        // The window token comes from the input field, since this keyboard was opened for that
        // field.
        hideKeyboard(getApplicationContext(), messageInput);
    }

    private void hideKeyboard(Context ctx, View view) {
        if(view == null || ctx == null) {
            return ;
        }
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void addThumbnail(ShareFeedItem item) {
        // The item content is the URI string stored when the item was created from an intent or
        // picker result.
        Uri uri = Uri.parse(item.getContent());

        View view = LayoutInflater.from(this).inflate(R.layout.thumbnail_share_feed, thumbnailContainer, false);
        ImageView imageView = view.findViewById(R.id.imgThumbnail);
        ImageLoader.LoadOptions options = new ImageLoader.LoadOptions();
        // The cast truncates the dimension to whole pixels; for example, 7.5 becomes 7.
        options.cornerRadius = (int) getResources().getDimension(R.dimen.feed_item_round_radius);
        imageLoader.loadImage(uri, imageView, options);

        View button = view.findViewById(R.id.btnRemove);
        // The item is kept in the button's tag so that onRemoveClicked knows which item to drop
        // from the presenter.
        bindRemoveButton(button, item);
        thumbnailContainer.addView(view);
    }

    private void addResourceThumbnail(int resId, ShareFeedItem item) {
        View view = LayoutInflater.from(this).inflate(R.layout.thumbnail_share_feed, thumbnailContainer, false);
        ImageView imageView = view.findViewById(R.id.imgThumbnail);
        imageView.setImageResource(resId);
        View button = view.findViewById(R.id.btnRemove);
        bindRemoveButton(button, item);
        thumbnailContainer.addView(view);
    }

    private void bindRemoveButton(View button, ShareFeedItem item) {
        button.setTag(item);
        button.setOnClickListener(this::onRemoveClicked);
    }

    private void onRemoveClicked(View view) {
        // The view removed from the container is the parent of the remove button, and the tag
        // identifies the matching presenter item.
        ViewGroup parent = (ViewGroup) view.getParent();
        thumbnailContainer.removeView(parent);
        presenter.removeItem((ShareFeedItem) view.getTag());
    }

    @Override
    public void onItemInserted(int index) {
        // The list is copied now, as it is at this insert; the swap, notify and scroll are all
        // posted to the main thread.
        List<ShareFeedItem> items = presenter.getItems();
        runOnUiThread(() -> {
            adapter.setItems(items);
            // A full refresh is used rather than an insert notification, then the list scrolls so
            // the new row at index is in view.
            refreshAndScrollTo(index);
        });
    }

    private void refreshAndScrollTo(int index) {
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(index);
    }

    @Override
    public void onItemRemoved(int index) {
        // As with inserts, the list is read now and the swap and notification run later on the
        // main thread.
        List<ShareFeedItem> items = presenter.getItems();
        runOnUiThread(() -> {
            adapter.setItems(items);
            removeItemAt(index);
        });
    }

    private void removeItemAt(int index) {
        adapter.notifyItemRemoved(index);
        // After the removal notification, rows from index onward are rebound so that their
        // displayed positions match the shifted list.
        adapter.notifyItemRangeChanged(index, adapter.getItemCount());
    }

    private void refreshItem(int index) {
        notifyItemChangedAt(index);
    }

    @Override
    public void onItemChanged(int index) {
        // Only the notification is posted; the adapter keeps the list it already holds, so the
        // presenter must have changed that item in place.
        runOnUiThread(() -> refreshItem(index));
    }

    @Override
    public void showItems(List<ShareFeedItem> items) {
        // Unlike the insert and remove callbacks, this runs on the calling thread, so it must be
        // called on the main thread.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAddedItems(List<ShareFeedItem> items) {
        // A null or empty list adds no thumbnails.
        if (items == null || items.isEmpty()) {
            return;
        }
        for (ShareFeedItem item : items) {
            // Images and videos get a loaded preview. Every other type gets an icon picked from
            // the attachment's MIME type, so those items must carry an attachment.
            if (item.getType() == ShareFeedItem.ItemType.FILE_IMAGE || item.getType() == ShareFeedItem.ItemType.FILE_VIDEO) {
                addThumbnail(item);
            } else {
                addResourceThumbnail(MimeTypes.getFileIcon(item.getAttachment().getMimeType()), item);
            }
        }
    }

    @Override
    public void onPendingCleared() {
        // Clears every pending thumbnail at once; per-item removal goes through onRemoveClicked
        // instead.
        thumbnailContainer.removeAllViews();
    }

    private void notifyItemChangedAt(int index) {
        adapter.notifyItemChanged(index);
    }

    private void addShareItem(ShareFeedItem item) {
        // addItems takes a list, so a single shared stream is wrapped in a one-element list.
        List<ShareFeedItem> items = new ArrayList<>();
        items.add(item);
        presenter.addItems(items);
        sendButton.setSelected(true);
    }

    private void handleClipData(ClipData clipData) {
        int clipItemCount = clipData.getItemCount();
        // A clip with zero items adds nothing, but the button is still marked selected below.
        if (clipItemCount > 0) { // sanity check
            List<ShareFeedItem> dataItems = new ArrayList<>();
            for (int i = 0; i < clipItemCount; i++) {
                ClipData.Item clipItem = clipData.getItemAt(i);
                // Clip items without a URI, such as text-only entries, are skipped.
                if (clipItem != null && clipItem.getUri() != null) {
                    String mimeType = getContentResolver().getType(clipItem.getUri());
                    // The type comes from the content resolver; when it cannot tell, the item
                    // falls back to FILE_GENERIC.
                    ShareFeedItem.ItemType type = mimeType != null ? MimeTypes.getFileType(mimeType) : ShareFeedItem.ItemType.FILE_GENERIC;
                    dataItems.add(new ShareFeedItem(type, ShareFeedItem.Source.PHONE, clipItem.getUri().toString()));
                }
            }
            if (dataItems.size() > 0) {
                //do not add if no item was collected
                presenter.addItems(dataItems);
            }
        }
        // Runs whether or not any item was collected.
        sendButton.setSelected(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume, so the view is attached here first for the items
        // added below.
        presenter.attach(this);
        if (requestCode == REQUEST_CODE_FILE && resultCode == RESULT_OK) {
            Uri attachment = data.getData();
            ClipData clipData = data.getClipData();

            // A single data URI takes priority; the clip data is only read when getData returns
            // null.
            if (attachment != null) {
                String mimeType = getContentResolver().getType(attachment);
                ShareFeedItem.ItemType type = mimeType != null ? MimeTypes.getFileType(mimeType) : ShareFeedItem.ItemType.FILE_GENERIC;
                ShareFeedItem item = new ShareFeedItem(type, ShareFeedItem.Source.PHONE, attachment.toString());
                List<ShareFeedItem> items = new ArrayList<>();
                items.add(item);
                presenter.addItems(items);
                sendButton.setSelected(true);
            } else if (clipData != null) {
                int clipItemCount = clipData.getItemCount();
                // An empty clip shows FAIL_TO_SHARE. When both the data URI and the clip data are
                // null, nothing is added or shown.
                if (clipItemCount > 0) { // sanity check
                    List<ShareFeedItem> dataItems = new ArrayList<>();
                    for (int i = 0; i < clipItemCount; i++) {
                        ClipData.Item clipItem = clipData.getItemAt(i);
                        if (clipItem != null && clipItem.getUri() != null) {
                            String mimeType = getContentResolver().getType(clipItem.getUri());
                            ShareFeedItem.ItemType type = mimeType != null ? MimeTypes.getFileType(mimeType) : ShareFeedItem.ItemType.FILE_GENERIC;
                            dataItems.add(new ShareFeedItem(type, ShareFeedItem.Source.PHONE, clipItem.getUri().toString()));
                        }
                    }
                    if (dataItems.size() > 0) {
                        //do not add if no item was collected
                        presenter.addItems(dataItems);
                    }
                    // In this branch the button is selected even if every clip item was skipped.
                    sendButton.setSelected(true);
                } else {
                    //notify of failure
                    showError(ShareErrorCode.FAIL_TO_SHARE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Attach, monitoring and the pairing callback are set up on each resume and undone
        // together in onPause.
        presenter.attach(this);
        connectionMonitor.startMonitoring(getApplicationContext(), this);
        pairingMonitor.setCallback(this);
        // Clears any pending-pairing state from an earlier visit; checkPairing can set it again
        // through onScanComplete.
        awaitingPairing = false;
        // The result comes back through onNoScan, onScanComplete or onPaired; onNoScan leaves this screen.
        pairingMonitor.checkPairing(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoing all three registrations keeps presenter, network and pairing callbacks from
        // reaching a paused screen.
        presenter.detach();
        connectionMonitor.stopMonitoring(getApplicationContext());
        pairingMonitor.clearCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(ShareErrorCode errorCode) {
        // Passing true shows the alert; the same bind call with false hides it, as onPairChange
        // does.
        errorView.bind(AlertFactory.createAlert(errorCode), true);
    }

    @Override
    public void showAlert(AlertType alertType) {
        errorView.bind(AlertFactory.createAlert(alertType), true);

    }

    private void hideEmptyListView() {
        emptyListImage.setVisibility(View.GONE);
    }

    @Override
    public void showSendEnabled() {
        // The empty-list image follows the send state: it is hidden when sending becomes possible.
        runOnUiThread(this::hideEmptyListView);
    }

    private void showEmptyListView() {
        emptyListImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSendDisabled() {
        // When sending is not possible, the empty-list placeholder is shown again.
        runOnUiThread(this::showEmptyListView);
    }

    @Override
    public void onStopped() {
        Intent intent = FileIntentFactory.create("*/*");
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // The network alert is shown while disconnected and hidden when connected. This bind runs
        // on the callback's thread, while the button update is posted to the main thread.
        errorView.bind(AlertFactory.createAlert(AlertType.NETWORK_ALERT), !connected);
        this.runOnUiThread(
                () -> setSendEnabled(connected)
        );
    }

    private void setSendEnabled(boolean connected) {
        // Sending is enabled only when connected and not awaiting pairing; for example,
        // connected=true with awaitingPairing=true leaves it disabled.
        sendButton.setEnabled(connected && !awaitingPairing);
    }

    @Override
    public void onPairChange(boolean paired) {
        // An unpaired state leaves this screen for the pairing flow. A paired state hides the
        // NO_PAIRING alert and clears the pending flag.
        if (paired == false) {
            openPairingScreen();
        } else {
            errorView.bind(AlertFactory.createAlert(AlertType.NO_PAIRING), false);
            awaitingPairing = false;
            this.runOnUiThread(
                    this::enableSend
            );
        }
    }

    private void enableSend() {
        // Unlike setSendEnabled, this ignores the network state.
        sendButton.setEnabled(true);
    }

    public void openPairingScreen() {
        startActivity(new Intent(getApplicationContext(), BoardingActivity.class));
        // Finishing removes this screen from the back stack, so Back from the pairing flow does
        // not return here.
        finish();
    }

    @Override
    public void onNoScan() {
        // With no scan done yet, the user is sent straight to the pairing flow.
        openPairingScreen();
    }

    @Override
    public void onScanComplete() {
        showAlert(AlertType.NO_PAIRING);
        // Sending stays disabled until onPairChange(true) or the next onResume clears this flag.
        awaitingPairing = true;
        sendButton.setEnabled(false);
    }

    @Override
    public void onPaired() {
        // Only the alert is hidden here; awaitingPairing and the send button are left as they are.
        errorView.bind(AlertFactory.createAlert(AlertType.NO_PAIRING), false);
    }
}
