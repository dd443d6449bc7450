/*
 * ConnectionProvider backed by a SessionController: the active connection is the
 * FileTransferService it looks up, and the connected state is delegated to it.
 */
package com.taldevo.webphone.shareFeed.data;

import com.taldevo.webphone.connection.SessionController;
import com.taldevo.webphone.services.FileTransferService;
import com.taldevo.webphone.shareFeed.presenter.ActiveConnection;
import com.taldevo.webphone.shareFeed.presenter.ConnectionProvider;

/**
 * Provide both services and connection status
 */
public class ServicesProvider implements ConnectionProvider {

    private SessionController locator = new SessionController();

    @Override
    public ActiveConnection getActiveConnection() {
        // The FileTransferService itself is returned as the ActiveConnection.
        return getServices();
    }

    public FileTransferService getServices() {
        return locator.getService(FileTransferService.class);
    }

    @Override
    public boolean isConnected() {
        return locator.isConnected();
    }
}
