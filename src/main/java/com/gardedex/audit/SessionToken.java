/*
 * Names a session and gives it a random UUID and a creation Date, both fixed when the token is
 * constructed.
 */
package com.gardedex.audit;

import java.util.Date;
import java.util.UUID;

public class SessionToken implements HasUuid {
    private UUID uuid;
    private String name;
    private Date createdAt = new Date();

    public SessionToken(String name) {
        this.name = name;
        this.uuid = UUID.randomUUID();
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }
}
