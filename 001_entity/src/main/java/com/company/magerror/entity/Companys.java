/*
 * Persists a company with a required, unique name, shown as its display name, and owns the
 * contracts that point to it through their company link.
 */
package com.company.magerror.entity;

import com.haulmont.chile.core.annotations.Composition;
import com.haulmont.chile.core.annotations.NamePattern;
import com.haulmont.cuba.core.entity.StandardEntity;
import com.haulmont.cuba.core.entity.annotation.OnDelete;
import com.haulmont.cuba.core.global.DeletePolicy;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Table(name = "MAGERROR_COMPANYS")
@Entity(name = "magerror$Companys")
@NamePattern("%s|name")
public class Companys extends StandardEntity {
    private static final long serialVersionUID = 1676358567609680324L;

    /**
     * The column constraints make the database reject a second company with an equal name, or a
     * save with no name.
     */
    @Column(name = "NAME", nullable = false, unique = true)
    protected String name;

    /**
     * Read-only inverse of Contracts.company, so changing this list alone writes no foreign key;
     * deleting the company deletes these contracts.
     */
    @Composition
    @OnDelete(DeletePolicy.CASCADE)
    @OneToMany(mappedBy = "company")
    protected List<Contracts> contracts;

    public void setContracts(List<Contracts> contracts) {
        this.contracts = contracts;
    }

    public List<Contracts> getContracts() {
        return contracts;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
