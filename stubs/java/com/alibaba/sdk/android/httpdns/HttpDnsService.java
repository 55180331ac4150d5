// Stand-in for Alibaba Cloud HttpDns (com.alibaba.sdk.android.httpdns), a DNS-over-HTTP service:
// hosts are resolved with the JVM's own resolver in the background and cached;
// getIpByHostAsync answers from the cache (null until resolved, or when only an expired entry exists
// and expired IPs are not allowed) and starts a lookup when needed.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    /**
     * Every entry expires after a fixed minute, where HttpDns uses the TTL its server gives for
     * each host.
     */
    private static final long TTL_MS = 60_000;
    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean expiredIpEnabled;

    HttpDnsService() {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String h : hosts) resolve(h);
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIpEnabled = enabled;
    }

    public String getIpByHostAsync(String host) {
        String ip = ips.get(host);
        Long at = resolvedAt.get(host);
        boolean expired = at == null || System.currentTimeMillis() - at > TTL_MS;
        if (expired) resolve(host);
        return ip != null && (!expired || expiredIpEnabled) ? ip : null;
    }

    private void resolve(final String host) {
        if (host == null || pending.put(host, Boolean.TRUE) != null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ips.put(host, InetAddress.getByName(host).getHostAddress());
                    resolvedAt.put(host, System.currentTimeMillis());
                } catch (Exception ignored) {
                } finally {
                    pending.remove(host);
                }
            }
        });
    }
}
