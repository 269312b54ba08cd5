package com.privera.sqm;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class SqmApplicationTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void startsWithEveryProfile() {
        assertThat(Arrays.asList(context.getEnvironment().getActiveProfiles()))
                .contains("backend", "report", "schedule", "blacklist", "policymetadata", "fpdict");
    }
}
