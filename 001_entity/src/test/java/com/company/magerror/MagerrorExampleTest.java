/*
 * Tests the magerror unit against an in-memory HSQLDB database selected by a URL override, which
 * MagerrorExample.store fills once before any test runs. One test captures System.out while main
 * runs and compares the whole printed text. The others merge an entity that breaks a schema rule
 * and expect the commit to fail with RollbackException. Every test shares the one factory and its
 * stored rows.
 */
package com.company.magerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.company.magerror.entity.Companys;
import com.company.magerror.entity.Contracts;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.RollbackException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MagerrorExampleTest {

    private static EntityManagerFactory factory;

    @BeforeClass
    public static void open() {
        // Only this factory gets the URL override; main opens its own factory with the unit's
        // configured settings and stores its own rows.
        factory = Persistence.createEntityManagerFactory("magerror",
                Collections.singletonMap("javax.persistence.jdbc.url", "jdbc:hsqldb:mem:refusals"));
        // The duplicate-name test relies on this Alpha, and the counteragent test loads it by
        // name.
        MagerrorExample.store(factory);
    }

    @AfterClass
    public static void close() {
        factory.close();
    }

    @Test
    public void exampleReadsBackWhatItStoredThroughTheLinks() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The old stream is restored in finally, so a throwing main cannot leave System.out
        // redirected for the other tests.
        System.setOut(new PrintStream(printed, true));
        try {
            MagerrorExample.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // %n is the platform line separator that println writes; the text expects exactly one
        // company, one contract and one condition.
        assertEquals(String.format("company Alpha%n  contract with Beta, active true%n"
                + "    condition payment within 30 days, active true%n"), printed.toString());
    }

    @Test
    public void aSecondCompanyWithATakenNameIsRefused() {
        Companys other = new Companys();
        other.setName("Alpha");
        // Alpha already exists from open(), so a second row with that name is expected to be
        // refused.
        assertRefused(other);
    }

    @Test
    public void aContractWithoutCounteragentIsRefused() {
        EntityManager em = factory.createEntityManager();
        // Alpha is read and its EntityManager closed, so the contract links a detached company,
        // which merge in assertRefused handles.
        Companys alpha = em.createQuery("select c from magerror$Companys c where c.name = :name", Companys.class)
                .setParameter("name", "Alpha").getSingleResult();
        em.close();
        Contracts contract = new Contracts();
        contract.setCompany(alpha);
        assertRefused(contract);
    }

    /**
     * merge is outside the try, so the refusal is expected at commit, and a RollbackException
     * there is the passing path.
     */
    private static void assertRefused(Object aEntity) {
        EntityManager em = factory.createEntityManager();
        em.getTransaction().begin();
        em.merge(aEntity);
        try {
            em.getTransaction().commit();
            fail("stored " + aEntity);
        } catch (RollbackException expected) {
            // refused by the schema
        } finally {
            em.close();
        }
    }
}
