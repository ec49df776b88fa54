/*
 * Persists a contract between two companies, the owning company and a required counteragent, plus
 * an active flag and its conditions. The company link feeds Companys.contracts, so deleting that
 * company cascades to the contract and then on to its conditions. The counteragent link has no
 * inverse list.
 */
package com.company.magerror.entity;

import com.haulmont.chile.core.annotations.Composition;
import com.haulmont.cuba.core.entity.StandardEntity;
import com.haulmont.cuba.core.entity.annotation.OnDelete;
import com.haulmont.cuba.core.global.DeletePolicy;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Table(name = "MAGERROR_CONTRACTS")
@Entity(name = "magerror$Contracts")
public class Contracts extends StandardEntity {
    private static final long serialVersionUID = -4397409117512649957L;

    @Column(name = "ACTIVE")
    protected Boolean active;

    /**
     * Owning side of Companys.contracts, which is the list that cascades deletes.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "COMPANY_ID")
    protected Companys company;

    /**
     * Non-optional, unlike company, so a contract needs a counteragent while its company may be
     * null.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @JoinColumn(name = "COUNTERAGENT_ID")
    protected Companys counteragent;

    /**
     * Mapped by Conditions.contract; these conditions are edited and saved with the contract and
     * deleted along with it.
     */
    @Composition
    @OnDelete(DeletePolicy.CASCADE)
    @OneToMany(mappedBy = "contract")
    protected List<Conditions> condition;

    public void setCounteragent(Companys counteragent) {
        this.counteragent = counteragent;
    }

    public void setCondition(List<Conditions> condition) {
        this.condition = condition;
    }

    public List<Conditions> getCondition() {
        return condition;
    }

    public Companys getCounteragent() {
        return counteragent;
    }

    public void setCompany(Companys company) {
        this.company = company;
    }

    public Companys getCompany() {
        return company;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getActive() {
        return active;
    }


}
