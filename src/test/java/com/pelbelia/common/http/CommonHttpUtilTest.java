/*
 * Checks that setAttention toggles a follow on the stub server: the first call for user 1003 makes
 * 1001 follow and reports 1, the second undoes it and reports 0.
 */
package com.pelbelia.common.http;

import com.pelbelia.common.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CommonHttpUtilTest extends AppTestBase {

    @Test
    public void setAttentionToggles() throws Exception {
        List<Integer> results = new ArrayList<>();
        CommonHttpUtil.setAttention("1003", results::add);
        waitUntil(() -> results.size() == 1);
        assertEquals(true, server.following("1001", "1003"));
        CommonHttpUtil.setAttention("1003", results::add);
        waitUntil(() -> results.size() == 2);
        assertEquals(false, server.following("1001", "1003"));
        assertEquals("[1, 0]", results.toString());
    }
}
