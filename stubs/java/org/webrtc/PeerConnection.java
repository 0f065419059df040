// Stand-in for WebRTC's PeerConnection (org.webrtc, not served by any registry). It carries no
// media, but its signalling is real: createOffer writes SDP text with one media
// section per kind it sends or receives; setLocalDescription gathers one host candidate per
// section and hands each to onIceCandidate; setRemoteDescription takes the other side's text and,
// when that side sends media, hands onAddStream a stream whose tracks carry no frames. Observers
// hear everything on the main looper, and nothing after close().
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {

    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_REMOTE_OFFER,
        CLOSED
    }

    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    public enum IceGatheringState {
        NEW,
        GATHERING,
        COMPLETE
    }

    public static class IceServer {

        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {

        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {

        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private static final String[] KINDS = {"audio", "video"};
    private static int connections;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Observer observer;
    private final int number;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SessionDescription remoteDescription;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
        synchronized (PeerConnection.class) {
            number = ++connections;
        }
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    /**
     * Offers each kind this connection sends (a track in an added stream) or is asked to receive
     * (OfferToReceiveAudio / OfferToReceiveVideo set to "true").
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // The text lacks the ice-ufrag, ice-pwd, fingerprint and rtpmap lines of a WebRTC offer,
        // and every constraint other than the two OfferToReceive keys is ignored.
        StringBuilder sdp = header();
        for (String kind : KINDS) {
            String receive = kind.equals("video") ? "OfferToReceiveVideo" : "OfferToReceiveAudio";
            boolean receives = false;
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                receives |= pair.getKey().equals(receive) && pair.getValue().equals("true");
            }
            if (receives || msid(kind) != null) {
                appendSection(sdp, kind, msid(kind) != null, receives);
            }
        }
        created(sdpObserver, new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void setLocalDescription(final SdpObserver sdpObserver, SessionDescription sdp) {
        final List<String> sections = sections(sdp);
        post(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onSetSuccess();
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                for (int i = 0; i < sections.size(); i++) {
                    // Fixed loopback candidates stand in for the ones WebRTC gathers from the
                    // network and ICE servers: connection 2 offers port 9002 on each of its
                    // sections.
                    observer.onIceCandidate(new IceCandidate(mid(sections.get(i)), i,
                            "candidate:" + number + " 1 udp 2122260223 127.0.0.1 " + (9000 + number) + " typ host"));
                }
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        MediaStream stream = null;
        for (String section : sections(sdp)) {
            if (sends(direction(section))) {
                String msid = attribute(section, "a=msid:");
                if (msid == null) {
                    msid = "remote" + number + " " + mid(section);
                }
                if (stream == null) {
                    stream = new MediaStream(msid.substring(0, msid.indexOf(' ')));
                }
                String id = msid.substring(msid.indexOf(' ') + 1);
                if (section.startsWith("video")) {
                    stream.addTrack(new VideoTrack(id));
                } else {
                    stream.addTrack(new AudioTrack(id));
                }
            }
        }
        final MediaStream remoteStream = stream;
        post(new Runnable() {
            @Override
            public void run() {
                if (remoteStream != null) {
                    observer.onAddStream(remoteStream);
                }
                sdpObserver.onSetSuccess();
            }
        });
    }

    /**
     * Takes a candidate of the other side; none can be taken before its description.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        // The candidate itself is dropped, where WebRTC would add it to its connectivity checks.
        return remoteDescription != null;
    }

    public void close() {
        closed = true;
    }

    private StringBuilder header() {
        return new StringBuilder("v=0\r\no=- " + number + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
    }

    private void appendSection(StringBuilder sdp, String kind, boolean sends, boolean receives) {
        String direction = sends ? (receives ? "sendrecv" : "sendonly") : (receives ? "recvonly" : "inactive");
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:")
                .append(kind).append("\r\na=").append(direction).append("\r\n");
        if (sends) {
            sdp.append("a=msid:").append(msid(kind)).append("\r\n");
        }
    }

    /**
     * "stream-label track-id" of the first local track of that kind, or null when there is none.
     */
    private String msid(String kind) {
        for (MediaStream stream : localStreams) {
            List<? extends MediaStreamTrack> tracks = kind.equals("video") ? stream.videoTracks : stream.audioTracks;
            if (!tracks.isEmpty()) {
                return stream.label() + " " + tracks.get(0).id();
            }
        }
        return null;
    }

    /**
     * The media sections of a description, each without its leading "m=".
     */
    private static List<String> sections(SessionDescription sdp) {
        List<String> sections = new ArrayList<>();
        String[] parts = ("\n" + sdp.description).split("\r?\nm=");
        for (int i = 1; i < parts.length; i++) {
            sections.add(parts[i]);
        }
        return sections;
    }

    private static String direction(String section) {
        for (String direction : new String[] {"sendonly", "recvonly", "inactive"}) {
            if (attribute(section, "a=" + direction) != null) {
                return direction;
            }
        }
        return "sendrecv";
    }

    private static boolean sends(String direction) {
        return direction.equals("sendrecv") || direction.equals("sendonly");
    }

    private static String mid(String section) {
        String mid = attribute(section, "a=mid:");
        return mid != null ? mid : section.substring(0, section.indexOf(' '));
    }

    /**
     * The rest of the section's first line that starts with prefix, or null.
     */
    private static String attribute(String section, String prefix) {
        for (String line : section.split("\r?\n")) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length());
            }
        }
        return null;
    }

    private void created(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onCreateSuccess(sdp);
            }
        });
    }

    private void post(final Runnable event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    event.run();
                }
            }
        });
    }
}
