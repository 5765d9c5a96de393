/*
 * Keeps one RtmCallManager for the IM account currently in UserSession and fans its call events
 * out to the registered listeners. When the account changes, getRtmCallManager makes a new manager
 * and moves this object, as event listener, from the old manager to the new one. Each
 * RtmCallEventListener callback then forwards its arguments unchanged to every listener.
 */
package im.rtm;

import app.account.UserSession;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Agora RTM call invitations of the signed-in user's IM account: hands the invitation events
 * on to the registered listeners.
 */
public class AgoraRtmManager implements RtmCallEventListener {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final AgoraRtmManager INSTANCE = new AgoraRtmManager();
    /**
     * Copy-on-write, so listeners may add or remove themselves during a dispatch.
     */
    private final List<RtmListener> listeners = new CopyOnWriteArrayList<>();
    private RtmCallManager rtmCallManager;
    /**
     * The account that rtmCallManager was made for; null until the first call with a signed-in
     * account.
     */
    private String account;

    public static AgoraRtmManager getInstance() {
        return INSTANCE;
    }

    /** The call manager of the IM account signed in now; null when none is. */
    public RtmCallManager getRtmCallManager() {
        // Read on every call, so an account switch is picked up the next time a manager is asked
        // for.
        String accid = UserSession.getImAccid();
        if (accid == null || accid.isEmpty()) {
            return null;
        }
        // For example, after account "a", a call while "b" is signed in detaches the old manager
        // and makes one for "b". A call with the same account returns the cached manager.
        if (!accid.equals(account)) {
            if (rtmCallManager != null) {
                rtmCallManager.setEventListener(null);
            }
            account = accid;
            rtmCallManager = RtmCallManager.forAccount(accid);
            rtmCallManager.setEventListener(this);
        }
        return rtmCallManager;
    }

    public void addListener(RtmListener listener) {
        // Duplicates are skipped, so each listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RtmListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
        // Reaches listeners as onLocalInvitation.
        for (RtmListener l : listeners) {
            l.onLocalInvitation(invitation);
        }
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        for (RtmListener l : listeners) {
            l.onLocalInvitationAccepted(invitation, response);
        }
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        for (RtmListener l : listeners) {
            l.onLocalInvitationRefused(invitation, response);
        }
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation invitation) {
        for (RtmListener l : listeners) {
            l.onLocalInvitationCanceled(invitation);
        }
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
        for (RtmListener l : listeners) {
            l.onLocalInvitationFailure(invitation, errorCode);
        }
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        for (RtmListener l : listeners) {
            l.onRemoteInvitationReceived(invitation);
        }
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
        for (RtmListener l : listeners) {
            l.onRemoteInvitationAccepted(invitation);
        }
    }

    @Override
    public void onRemoteInvitationRefused(RemoteInvitation invitation) {
        for (RtmListener l : listeners) {
            l.onRemoteInvitationRefused(invitation);
        }
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
        for (RtmListener l : listeners) {
            l.onRemoteInvitationCanceled(invitation);
        }
    }

    @Override
    public void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
        for (RtmListener l : listeners) {
            l.onRemoteInvitationFailure(invitation, errorCode);
        }
    }
}
