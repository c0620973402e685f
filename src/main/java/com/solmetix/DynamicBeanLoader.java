/*
 * Registers more bean definitions from XML resources into the running Spring context. Spring
 * passes in the context through setApplicationContext, and that must happen before loadBean is
 * called, because loadBean reads the stored field. The reader writes the definitions straight into
 * the context's bean factory. It also resolves resources and XML entities through that same
 * context.
 */
package com.solmetix;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.xml.ResourceEntityResolver;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

public class DynamicBeanLoader implements ApplicationContextAware {
	private ConfigurableApplicationContext applicationContext = null;

	/**
	 * 获取你的容器
	 * 
	 * @return
	 */
	public ConfigurableApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * 设置你的容器
	 */
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		// The cast needs a ConfigurableApplicationContext; any other context type fails here with
		// a ClassCastException.
		this.applicationContext = (ConfigurableApplicationContext) context;
	}

	/**
	 * load a bean
	 * 
	 * @param filelocation
	 */
	public void loadBean(String filelocation) {

		// 获取容器
		ConfigurableApplicationContext applicationContext = getApplicationContext();

		// 定义一个spring的bean读取器，并设置其资源起源于你的容器
		XmlBeanDefinitionReader beanDefinitionReader = new XmlBeanDefinitionReader(
				(BeanDefinitionRegistry) applicationContext.getBeanFactory());
		// 将你的applicationContext设置为资源
		beanDefinitionReader.setResourceLoader(applicationContext);

		// 将你的applicationContext设置为配置文件实体解析器
		beanDefinitionReader.setEntityResolver(new ResourceEntityResolver(applicationContext));

		// Any failure here, such as a bad location or bad XML, is thrown to the caller.
		try {
			// The context resolves the location, so a pattern can match several files and one call
			// registers definitions from all of them. The context's bean factory must also be a
			// BeanDefinitionRegistry for the cast above to succeed.
			beanDefinitionReader.loadBeanDefinitions(applicationContext.getResources(filelocation));
		} catch (Exception e) {
			throw new IllegalStateException("bean load failed: " + filelocation, e);
		}
	}
}
