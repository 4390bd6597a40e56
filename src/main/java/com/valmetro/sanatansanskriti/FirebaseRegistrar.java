package com.valmetro.sanatansanskriti;

import android.os.Build;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.r.f_2;
import com.google.firebase.u.d_2;
import com.google.firebase.u.g_2;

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
        return Arrays.asList(
                f_2.c(),
                d_2.b(),
                Component.intoSet(new HeartBeatConsumer() {}, HeartBeatConsumer.class),
                Component.intoSet(new g_2("android", String.valueOf(Build.VERSION.SDK_INT)), g_2.class),
                Component.intoSet(new g_2("kotlin", com.google.firebase.u.f_2.a()), g_2.class));
    }
}
