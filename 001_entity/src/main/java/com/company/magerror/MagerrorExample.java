/*
 * Creates the "magerror" persistence unit, stores two companies, a contract between them and one
 * condition of it, then reads the company named Alpha and prints it, each of its contracts with
 * counteragent and active flag, and each contract's conditions. store uses its own EntityManager
 * and commits before main opens a second one to read. The factory is closed in finally, so it is
 * released even when storing or reading throws.
 */
package com.company.magerror;

import com.company.magerror.entity.Companys;
import com.company.magerror.entity.Conditions;
import com.company.magerror.entity.Contracts;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Example of the host's part: stores two companies, a contract between them and its condition, then reads them back
 * through the entities' links.
 */
public class MagerrorExample {

    public static void main(String[] args) {
        // The name must match a persistence unit known to the JPA provider; the test opens the
        // same unit with a different JDBC URL.
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("magerror");
        try {
            store(factory);
            EntityManager em = factory.createEntityManager();
            // getSingleResult throws when no company or more than one company is named Alpha, so
            // this read depends on the name being unique.
            Companys company = em.createQuery("select c from magerror$Companys c where c.name = :name", Companys.class)
                    .setParameter("name", "Alpha").getSingleResult();
            System.out.println("company " + company.getName());
            for (Contracts contract : company.getContracts()) {
                System.out.println("  contract with " + contract.getCounteragent().getName() + ", active " + contract.getActive());
                for (Conditions condition : contract.getCondition()) {
                    System.out.println("    condition " + condition.getDescription() + ", active " + condition.getActive());
                }
            }
            // The EntityManager is closed only after both loops, so every link is read while it is
            // still open.
            em.close();
        } finally {
            factory.close();
        }
    }

    /**
     * Stores the company Alpha, the company Beta, a contract of Alpha with Beta as counteragent and a condition of it.
     */
    static void store(EntityManagerFactory factory) {
        EntityManager em = factory.createEntityManager();
        em.getTransaction().begin();
        Companys alpha = new Companys();
        alpha.setName("Alpha");
        Companys beta = new Companys();
        beta.setName("Beta");
        Contracts contract = new Contracts();
        contract.setActive(Boolean.TRUE);
        contract.setCompany(alpha);
        contract.setCounteragent(beta);
        Conditions condition = new Conditions();
        condition.setDescription("payment within 30 days");
        condition.setActive(Boolean.TRUE);
        condition.setContract(contract);
        // All four entities are persisted in one transaction, so commit writes them together or
        // none at all. store sets only the contract's and condition's references, and main finds
        // the company's contracts and the contract's conditions through those.
        em.persist(alpha);
        em.persist(beta);
        em.persist(contract);
        em.persist(condition);
        em.getTransaction().commit();
        em.close();
    }
}
