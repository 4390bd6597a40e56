/*
 * Gives the component runtime five components: the heartbeat controller, the user-agent publisher,
 * one empty HeartBeatConsumer and two LibraryVersion entries. The consumer matters because
 * DefaultHeartBeatController.registerHeartBeat() returns at once, storing nothing, when the
 * consumer set is empty.
 */
package com.valmetro.sanatansanskriti;

import android.os.Build;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.r.DefaultHeartBeatController;
import com.google.firebase.u.DefaultUserAgentPublisher;
import com.google.firebase.u.KotlinDetector;
import com.google.firebase.u.LibraryVersion;

import java.util.Arrays;
import java.util.List;

/**
 * Named in the manifest's ComponentDiscoveryService meta-data, so FirebaseApp's component runtime
 * creates the heartbeat controller and the user-agent publisher, with one heartbeat consumer and
 * the library versions the user agent is built from.
 */
public class FirebaseRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        // Build.VERSION.SDK_INT and the Kotlin version are read once, when the runtime calls
        // getComponents(). The two versions become "android/<sdk> kotlin/<version>" in the user
        // agent.
        return Arrays.asList(
                DefaultHeartBeatController.component(),
                DefaultUserAgentPublisher.component(),
                Component.intoSet(new HeartBeatConsumer() {}, HeartBeatConsumer.class),
                Component.intoSet(new LibraryVersion("android", String.valueOf(Build.VERSION.SDK_INT)), LibraryVersion.class),
                Component.intoSet(new LibraryVersion("kotlin", KotlinDetector.detectVersion()), LibraryVersion.class));
    }
}
