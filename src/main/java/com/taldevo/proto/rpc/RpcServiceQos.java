/*
 * Tracks payload bytes a service has queued but not yet sent, summed over all connections, and
 * advises against sending once that count reaches a fixed maximum. Increases and decreases go
 * through an AtomicLong, and each one notifies every registered listener. The listener set is
 * concurrent, and notifications iterate a snapshot copy, so a listener may unregister during its
 * own callback.
 */
package com.taldevo.proto.rpc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * each service has its own isSendingAdvised level and pending amount.
 * this logic assumes that across all clients a service is being shared.
 */
public class RpcServiceQos implements IRpcServiceQos {

    private final long mMaximumDataAllowed;

    private final Set<IRpcServiceQosChangeListener> mListeners;
    private final AtomicLong mPendingAmount;

    public RpcServiceQos(long maximumDataAllowed) {
        mMaximumDataAllowed = maximumDataAllowed;
        mPendingAmount = new AtomicLong(0);
        // allocate a concurrent listener set
        mListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    @Override
    public boolean isSendingAdvised() {
        // Strictly greater: with a maximum of 5,242,880 and exactly 5,242,880 pending, sending is
        // not advised.
        return mMaximumDataAllowed > mPendingAmount.get();
    }

    @Override
    public void registerListener(IRpcServiceQosChangeListener l) {
        mListeners.add(l);
    }

    @Override
    public void unregisterListener(IRpcServiceQosChangeListener l) {
        mListeners.remove(l);
    }

    public long getPendingData() { return mPendingAmount.get(); }

    public void decreasePendingDataSize(long byteSize) {
        // Clamped at zero: with 100 pending, a decrease of 300 leaves 0, not -200.
        mPendingAmount.updateAndGet(current -> Math.max(0, current - byteSize));

        notifyAmount();
    }

    public void increasePendingDataSize(long byteSize) {
        mPendingAmount.addAndGet(byteSize);

        notifyAmount();
    }

    private void notifyAmount() {
        HashSet<IRpcServiceQosChangeListener> copy = new HashSet<>(mListeners);
        Iterator<IRpcServiceQosChangeListener> iterator = copy.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPendingDataChanged();
        }
    }
}
