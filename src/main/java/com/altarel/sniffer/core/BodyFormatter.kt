package com.altarel.sniffer.core
