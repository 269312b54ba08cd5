/*
 * Starts the Spring Boot application, with scheduled tasks and asynchronous method execution both
 * switched on by the two enabling annotations.
 */
package com.privera.sqm;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
@EnableAsync
public class SqmApplication {

    public static void main(String[] args) {
        SpringApplication.run(SqmApplication.class, args);
    }
}
