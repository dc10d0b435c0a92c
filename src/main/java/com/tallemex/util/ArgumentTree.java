/*
 * Turns bracketed request-style parameters into a nested map and feeds the top-level entries to an
 * object's setters. put splits a key such as emails[home][value] into nested ArgumentTrees and
 * collapses String[] and File[] values: an empty array gives null, one element gives that element,
 * and several give a List. callSetters maps each key to a set method chosen by the value's type
 * and keeps making passes while some entry is accepted, so setters returning false can wait until
 * other values are in place.
 */
package com.tallemex.util;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArgumentTree extends HashMap<String,Object>{
	private static final long serialVersionUID = 362548062335437144L;
	
	public ArgumentTree(){
		super();
	}
	public ArgumentTree(Map<String,String[]> map){
		super();
		for(Map.Entry<String,String[]> e:map.entrySet()){
			put(e.getKey(), e.getValue());
		}
	}
	
	@Override
	public Object put(String key, Object value){
		// Tracing emails[home][value]: group 1 is emails, group 2 is home, group 3 is [value], so
		// the nested call gets home[value], which splits again and stores value under key value
		// one level further down. A key with no brackets does not match and falls through to the
		// type checks.
		Pattern p=Pattern.compile("([a-zA-Z0-9]+)\\[([a-zA-Z0-9]+)\\]+((\\[[a-zA-Z0-9]+\\])*)");
		Matcher m=p.matcher(key);
		if(m.matches()){
			key=m.group(1);
			// The nested tree is made only for the first key with this prefix, so later keys such
			// as emails[work][type] join the same subtree.
			if( ! this.containsKey(key))super.put(key, new ArgumentTree());
			((ArgumentTree)get(key)).put(m.group(2)+m.group(3), value);
			// Unlike HashMap.put, every branch returns the given value rather than the previous
			// mapping.
			return value;
		}
		if(String[].class.isInstance(value)){
			String[] values=(String[])value;
			if(values.length == 0)super.put(key, null);
			else if( values.length == 1) super.put(key, values[0]);
			else if( values.length > 1 ){
				List<String> list=new ArrayList<String>();
				for(String v:values)list.add(v);
				super.put(key, list);
				return value;
			}
			return value;
		}
		if(String.class.isInstance(value)){
			super.put(key, value);
			return value;
		}
		if(File[].class.isInstance(value)){
			File[] values=(File[])value;
			if(values.length == 0)super.put(key, null);
			else if( values.length == 1) super.put(key, values[0]);
			else if( values.length > 1 ){
				List<File> list=new ArrayList<File>();
				for(File v:values)list.add(v);
				super.put(key, list);
				return value;
			}
			return value;
		}
		if(ArgumentTree.class.isInstance(value)){
			super.put(key, value);
			return value;
		}
		// Any value other than String, String[], File[] or ArgumentTree, such as an Integer, ends
		// in an Error.
		throw new Error("ASSERT NOT REACHED: "+value);
	}

	public void callSetters(Object controller) {
		// Working on a copy lets accepted entries be removed while the map itself stays intact.
		Set<Map.Entry<String, Object>> entries=new HashSet<Map.Entry<String, Object>>();
		entries.addAll(this.entrySet());
		while(entries.size() > 0){
			int remaining=entries.size();
			Iterator<Map.Entry<String, Object>> iterator=entries.iterator();
			while(iterator.hasNext()){
				Map.Entry<String, Object> entry=iterator.next();
				// An empty key fails here with StringIndexOutOfBoundsException, which is not
				// caught.
				if(Character.isUpperCase(entry.getKey().charAt(0)))throw new Error("variable names should be lower case (variable: "+entry.getKey()+")");
				// For key email the method looked up is setEmail.
				String methodName=new StringBuilder().append("set").append(Character.toUpperCase(entry.getKey().charAt(0))).append(entry.getKey().substring(1)).toString();
				Object argument=entry.getValue();
				try{
					Method method=null;
					// getMethod matches parameter types exactly, so a String value needs
					// setX(String); setX(Object) would not be found.
					if(argument == null)method=controller.getClass().getMethod(methodName);
					else if(argument instanceof Map){
						method=controller.getClass().getMethod(methodName, Map.class);
					}
					else if(argument instanceof List)method=controller.getClass().getMethod(methodName, List.class);
					else method=controller.getClass().getMethod(methodName, argument.getClass());
					Object result=argument == null ? method.invoke(controller) : method.invoke(controller,argument);
					if(Boolean.FALSE.equals(result)){
						// setter declined the value; the entry is retried on the next pass, while
						// some other entry is still being taken
					}
					else{
						iterator.remove();
					}
				} catch (NoSuchMethodException e) {
					System.out.println("Unable to locate: "+methodName+"("+argument.getClass()+")");
					iterator.remove();
				} catch (IllegalArgumentException e) {
					throw new Error(e);
				} catch (IllegalAccessException e) {
					System.out.println("IllegalAccessException: Unable to invoke: "+methodName+"("+argument.getClass()+")");
					iterator.remove();
				} catch (InvocationTargetException e) {
					throw new Error(e);
				}
			}
			
			// A pass that removes nothing ends the loop, leaving setters that keep returning false
			// unset; for example, if setA declines until setB has run, the first pass takes b and
			// the second takes a.
			if(entries.size() == remaining)break;
		}
	}
	
	/**
	 * Prints emails mapped to a tree of home, work and school, each holding its own value and type
	 * entries.
	 */
	public static void main(String argv[]) throws SecurityException, NoSuchMethodException{
		ArgumentTree t=new ArgumentTree();
		t.put("emails[home][value]", "homeValue");
		t.put("emails[home][type]", "homeType");
		t.put("emails[work][value]", "wmeValue");
		t.put("emails[work][type]", "hweType");
		t.put("emails[school][value]", "sValue");
		t.put("emails[school][type]", "hsType");
		System.out.println(t);
	}
	
}
