/*
 * Serializable holder for an OkHttp Cookie, which is not itself serializable. The cookie is kept
 * in transient fields, and writeObject and readObject store its attributes one by one. A cookie
 * read back from the stream is rebuilt with Cookie.Builder and kept in restoredCookie, which
 * getCookies returns in preference to the original.
 */
package com.caldetec.mobile.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {
    private final transient Cookie cookie;
    private transient Cookie restoredCookie;

    public SerializableOkHttpCookies(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * After deserialization the final field cookie is null, so getCookies returns the rebuilt copy
     * when one exists.
     */
    public Cookie getCookies() {
        return this.restoredCookie != null ? this.restoredCookie : this.cookie;
    }

    /**
     * The nine values are written in a fixed order: four objects, one long and four booleans
     * interleaved as shown. readObject must read them in exactly the same order.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.writeObject(this.cookie.name());
        objectOutputStream.writeObject(this.cookie.value());
        objectOutputStream.writeLong(this.cookie.expiresAt());
        objectOutputStream.writeObject(this.cookie.domain());
        objectOutputStream.writeObject(this.cookie.path());
        objectOutputStream.writeBoolean(this.cookie.secure());
        objectOutputStream.writeBoolean(this.cookie.httpOnly());
        objectOutputStream.writeBoolean(this.cookie.hostOnly());
        objectOutputStream.writeBoolean(this.cookie.persistent());
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        String name = (String) objectInputStream.readObject();
        String value = (String) objectInputStream.readObject();
        long expiresAt = objectInputStream.readLong();
        String domain = (String) objectInputStream.readObject();
        String path = (String) objectInputStream.readObject();
        boolean secure = objectInputStream.readBoolean();
        boolean httpOnly = objectInputStream.readBoolean();
        boolean hostOnly = objectInputStream.readBoolean();
        boolean persistent = objectInputStream.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);

        // A host-only cookie has to be rebuilt with hostOnlyDomain; otherwise it would also match
        // subdomains of its host.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);

        if (secure){
            builder = builder.secure();
        }

        if (httpOnly){
            builder = builder.httpOnly();
        }

        // The rebuilt cookie goes into restoredCookie because the final cookie field cannot be
        // assigned during readObject.
        restoredCookie = builder.build();
    }
}
