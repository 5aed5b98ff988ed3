/*
 * Marks a tax recap row that holds one tax rate's figures.
 */
package com.melbetix.storyouspay.print.billViews.model

interface TaxRecapBody : TaxRecap
