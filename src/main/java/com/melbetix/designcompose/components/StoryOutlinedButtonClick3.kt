package com.melbetix.designcompose.components
