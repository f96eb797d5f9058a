package com.sina.push.spns.socket;
