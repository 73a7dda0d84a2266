/*
 * Adds no fields of its own, so it maps only what BaseResult itself declares.
 */
package com.galderix.beans;

public class ResultWeekIncome extends BaseResult {
	
}
