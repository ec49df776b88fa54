/* Stand-in for the CUBA platform, which no reachable registry serves: the base of the entities, holding their id. */
package com.haulmont.cuba.core.entity;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class StandardEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID", length = 36)
    protected String id = UUID.randomUUID().toString();
}
