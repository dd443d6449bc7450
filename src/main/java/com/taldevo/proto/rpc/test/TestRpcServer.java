/*
 * Gives the RPC server an in-memory connection with no socket. notifyConnection registers a
 * TestRpcConnection with the base server and waits until the server's arrival callback runs. The
 * connection then hands everything the server sends to its onServerDataSent hook.
 */
package com.taldevo.proto.rpc.test;

import com.taldevo.proto.rpc.AbsConnection;
import com.taldevo.proto.rpc.AbsRpcServer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class TestRpcServer extends AbsRpcServer {
    @Override
    protected void listen() {

    }

    @Override
    protected void stopListening() {

    }

    TestRpcConnection notifyConnection() {
        TestRpcConnection testRpcConnection = new TestRpcConnection();

        CountDownLatch latch = new CountDownLatch(1);
        onConnectionArrived(testRpcConnection, new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });

        try {
            // If the wait is interrupted, the exception is swallowed and the connection is
            // returned anyway.
            latch.await();
        } catch (InterruptedException e) {
        }

        return testRpcConnection;
    }

    interface ByteArrayRunnable {
        void run(byte[] data);
    }

    class TestRpcConnection extends AbsConnection {


        boolean mIsClose = false;
        /**
         * The default hook throws, so server output sent before a listener is installed fails
         * loudly. Test replaces it right after the connection arrives.
         */
        ByteArrayRunnable onServerDataSent = new ByteArrayRunnable() {
            @Override
            public void run(byte[] data) {
                throw new RuntimeException("need to register on server data");
            }
        };

        @Override
        protected void sendData(byte[] data)
                throws IOException {
            // Once closeConnection sets the flag, nothing here clears it, so every later server
            // send throws IOException.
            if (mIsClose) {
                throw new IOException("socket is closed");
            }
            onServerDataSent.run(data);
        }

        @Override
        protected void closeConnection() {
            mIsClose = true;
        }

        @Override
        protected void handleIncomingData(byte[] data) {
            super.handleIncomingData(data);
        }

        @Override
        protected boolean canSend() {
            // nothing buffers in process; a closed connection fails in sendData
            return true;
        }
    }
}
