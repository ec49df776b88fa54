/*
 * Persists one condition of a contract: an active flag and a description, linked back to its
 * contract, which holds these conditions as a composition.
 */
package com.company.magerror.entity;

import com.haulmont.chile.core.annotations.NamePattern;
import com.haulmont.cuba.core.entity.StandardEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Table(name = "MAGERROR_CONDITIONS")
@Entity(name = "magerror$Conditions")
@NamePattern("%s|description")
public class Conditions extends StandardEntity {
    private static final long serialVersionUID = 2386632760273782991L;

    /**
     * A Boolean object with no nullable rule, so it may be null as well as true or false.
     */
    @Column(name = "ACTIVE")
    protected Boolean active;

    @Column(name = "DESCRIPTION")
    protected String description;

    /**
     * Owning side of Contracts.condition: this CONTRACT_ID foreign key is what ties a condition to
     * its contract, and the contract is loaded only when accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "CONTRACT_ID")
    protected Contracts contract;

    public void setContract(Contracts contract) {
        this.contract = contract;
    }

    public Contracts getContract() {
        return contract;
    }


    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getActive() {
        return active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


}
