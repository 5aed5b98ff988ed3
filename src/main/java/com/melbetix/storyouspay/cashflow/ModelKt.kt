package com.melbetix.storyouspay.cashflow
