/*
 * Loads an extra bean definition file into the running test context, then finds one of its beans
 * by name through SpringUtils' static lookup.
 */
package com.solmetix;

import static org.junit.Assert.assertTrue;

import com.common.utils.SpringUtils;
import com.quameren.DateformatProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;

@RunWith(SpringRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:spring-mvc.xml")
public class DynamicBeanLoaderTest {

    @Test
    public void loadedBeanIsFoundByName() {
        // SpringUtils relies on the context that was stored statically when the test context
        // started. The loader is fetched by type, and the new bean must be visible by name right
        // after loading.
        SpringUtils.getBean(DynamicBeanLoader.class).loadBean("classpath:extra-beans.xml");
        assertTrue(SpringUtils.getBean("extraProcessor") instanceof DateformatProcessor);
    }
}
